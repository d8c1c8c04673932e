/*
 * Pairs the intro screen's Presenter, which receives taps, back presses and results, with the View
 * it drives. The presenter chooses the View method from the subscription state, and the View does
 * the text change or navigation.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.intro

import com.valvalio.android.brarelia.infrastructure.analytics.Event

interface QuickbooksSyncIntroContract {
    interface Presenter {
        fun start()
        fun quickbooksIntroCTAClicked()
        fun brareliaProSubscribed()
        fun learnMoreClicked()
        fun onBackPressed()
    }

    interface View {
        fun showNotSubscribedViews()
        fun showSubscribedViews()
        fun openConnectToQBFlow()
        fun goToSaasSusbcriptionSignUpFlow(source: Event.SaasSubscriptionEvent.Source.QUICKBOOKS_TAB)
        fun openQuickbooksSyncFragment()
        fun goToLearnMore()
    }
}
