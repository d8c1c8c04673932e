/*
 * Splits the mid-onboarding card into a passive View and a Presenter. The fragment forwards taps
 * and dialog results to Presenter methods. The presenter answers through View methods that show
 * loading state, the step list, dialogs, browser pages, help screens, chat or the dialer.
 * startOnboardingPresenter is the entry point the fragment calls on each resume.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.midonboarding

import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.PaypalDashboardFragment
import com.valvalio.android.navigation.HelpCenterArticle

interface MidOnboardingCardContract {

    interface View {

        /**
         * Every flag defaults to false, so a caller names only the panels to show and all the
         * others get hidden.
         */
        fun showLce(showLoading: Boolean = false, showContent: Boolean = false, showError: Boolean = false)

        fun populateActions(actions: List<PaymentsModel.Account.Action>, index: Int)

        fun showPendingStep(index: Int)

        fun openInBrowser(url: String)

        fun openInBrowser(url: Int)

        fun showDialog(type: PaymentsModel.Account.Action.Type)

        fun showThankYouDialog()

        fun showError(message: String? = null)

        fun restartTheApp()

        fun openFaq(article: HelpCenterArticle)

        fun showPaymentsHelpCenterCategory()

        fun openChatActivity()

        fun dialPayPalPhone(paypalPhoneNumber: String)
    }


    interface Presenter {

        fun onOnboardingActionClicked(index: Int)

        fun learnMoreClick(type: PaymentsModel.Account.Action.Type)

        fun primaryOBCTAClick(type: PaymentsModel.Account.Action.Type)

        fun secondaryOBCTAClick(type: PaymentsModel.Account.Action.Type)

        fun thankYouDialogCtaClicked()

        fun onPayPalRiskDialogCtaClicked()

        fun onFaqClick(onboardingStep: PaypalDashboardFragment.OnboardingStep)

        fun liveChatClicked()

        fun payPalPhoneClicked()

        fun startOnboardingPresenter()
    }
}
