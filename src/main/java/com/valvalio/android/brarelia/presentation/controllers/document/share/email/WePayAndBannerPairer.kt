/*
 * Joins a WePay payment method list and a PayPal banner type into a pair, as an RxJava combining
 * function; the pair matches the input of the payment upgrade handler.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PaymentMethodViewModel

import io.reactivex.functions.BiFunction

object WePayAndBannerPairer : BiFunction<List<PaymentMethodViewModel>, PayPalBannerType, Pair<List<PaymentMethodViewModel>, PayPalBannerType>> {
    override fun apply(
        wePayViewModels: List<PaymentMethodViewModel>,
        payPalBanner: PayPalBannerType
    ): Pair<List<PaymentMethodViewModel>, PayPalBannerType> {
        return Pair(wePayViewModels, payPalBanner)
    }
}
