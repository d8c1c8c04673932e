/*
 * Maps any error to an empty payment method list, so the stream ends with no methods instead of
 * failing.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import io.reactivex.functions.Function

internal object EmptyPaymentMethodsOnError : Function<Throwable, List<PaymentMethodViewModel>> {
    override fun apply(t: Throwable) = emptyList<PaymentMethodViewModel>()
}
