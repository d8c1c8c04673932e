/*
 * Defines both sides of the PayPal dashboard's presenter pair: the fragment forwards resume and
 * click events to the Presenter, which answers through the View with loading state, dashboard
 * state and navigation.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard

import com.valvalio.android.navigation.HelpCenterArticle
import com.valvalio.android.payments.usecases.PayPalBannerType

interface PaypalDashboardContract {

    interface Presenter {

        fun start()
        fun onFaqClick(stage: PaypalDashboardFragment.OnboardingStep)
        fun liveChatClicked()
        fun checkCompletedBannerDismissed(): Boolean
    }


    interface View {

        fun openFaq(article: HelpCenterArticle)
        fun showPaymentsHelpCenterCategory()
        fun openChatActivity()
        /**
         * Every flag defaults to false, so a caller names only the parts to show and the rest are
         * hidden.
         */
        fun showLce(showLoading: Boolean = false, showContent: Boolean = false, showError: Boolean = false)
        fun showDashboardState(payPalBannerType: PayPalBannerType, showOnboardingCard: Boolean)
    }
}
