/*
 * Pairs the list of payment providers and accounts captured at construction with each incoming map
 * of payment methods to Boolean flags, so both values travel downstream together as one Pair.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.payments.usecases.PaymentMethodViewModel

import io.reactivex.functions.Function

class PaymentOptionDraftPairer(private val paymentsProviders: List<DocumentEditFragment.PaymentsProviderAndAccount>) : Function<Map<PaymentMethodViewModel, Boolean>, Pair<List<DocumentEditFragment.PaymentsProviderAndAccount>?, Map<PaymentMethodViewModel, Boolean>?>> {
    override fun apply(map: Map<PaymentMethodViewModel, Boolean>): Pair<List<DocumentEditFragment.PaymentsProviderAndAccount>, Map<PaymentMethodViewModel, Boolean>> {
        return Pair(paymentsProviders, map)
    }
}
