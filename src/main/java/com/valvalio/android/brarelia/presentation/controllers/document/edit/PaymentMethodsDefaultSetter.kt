/*
 * Turns a list of payment methods into a single Completable built from calls to the fragment's
 * paymentsProviderService, passing true with each method.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.payments.usecases.PaymentMethodViewModel

import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Sets each of the given payment methods as default, one after another.
 */
class PaymentMethodsDefaultSetter(private val fragment: DocumentEditFragment) : Function<List<PaymentMethodViewModel>, CompletableSource> {
    override fun apply(paymentMethods: List<PaymentMethodViewModel>): CompletableSource {
        // concatMapCompletable subscribes to each call only after the previous one completes, so
        // the calls run in list order. An error stops the remaining calls, and an empty list
        // completes at once.
        return Observable.fromIterable(paymentMethods).concatMapCompletable { paymentMethod ->
            fragment.paymentsProviderService.setDefaultPaymentMethod(
                    paymentMethod, true)
        }
    }
}
