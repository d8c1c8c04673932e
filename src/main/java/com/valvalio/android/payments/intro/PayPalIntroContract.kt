/*
 * Pairs what the PayPal intro screen can show or do with the presenter's handlers for user actions
 * and analytics events. The view also exposes the wePayUser flag and payment source.
 */
package com.valvalio.android.payments.intro

import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.payments.PaymentSource

interface PayPalIntroContract {
    interface View {
        val wePayUser: Boolean
        val source: PaymentSource
        fun showTermsOfService()
        fun showExternalBrowser(url: String)
        fun showError(error: String?)
        fun launchBrareliaProEliteIntro()
        fun finish()
    }

    interface Presenter {
        fun onUpgradeNowClick()
        fun onTosClick()
        fun countPayPalCarouselView()
        fun onCtaClick()
        fun sendBIEvent(biEvent: Event)
    }
}
