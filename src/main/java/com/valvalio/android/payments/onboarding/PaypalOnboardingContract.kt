/*
 * Pairs a view and a presenter for PayPal onboarding. The view forwards user actions such as step
 * taps, button clicks and dialog clicks to the presenter. The presenter answers with view calls
 * that show loading, error, account, step, banner and dialog states.
 */
package com.valvalio.android.payments.onboarding

import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.navigation.HelpCenterArticle

interface PaypalOnboardingContract {
  interface View {
    /**
     * All three flags default to false, so a call with no arguments hides every state.
     */
    fun showLce(showLoading: Boolean = false, showContent: Boolean = false, showError: Boolean = false)
    fun showError(message: String? = null)
    fun showAccountSection(
      checked: Boolean,
      userManagementUrl: String,
      riskHold: Boolean,
      paypalEmail: String,
      merchantId: String
    )

    /**
     * The same Type value is later passed back through primaryCtaClick, secondaryCtaClick or
     * learnMoreClick.
     */
    fun showDialog(type: PaymentsModel.Account.Action.Type)
    /**
     * This overload takes an Int, separate from the String variant below.
     */
    fun openInBrowser(url: Int)
    fun openInBrowser(url: String)
    fun openFaq(article: HelpCenterArticle)
    fun showFaqSection()
    fun populateActions(actions: List<PaymentsModel.Account.Action>)
    fun showPendingStep(index: Int)
    fun showExternalBrowser(url: String)
    fun showRiskHoldBanner(show: Boolean)
    fun allStepsCompleted()
    fun showThankYouDialog()
    fun restartTheApp()
    fun showPayPalEmailInHeader(paypalEmail: String)
  }

  interface Presenter {
    fun start()
    fun onManageAccount(userManagementUrl: String)
    fun onOnboardingActionClicked(index: Int)
    fun primaryCtaClick(type: PaymentsModel.Account.Action.Type)
    fun secondaryCtaClick(type: PaymentsModel.Account.Action.Type)
    fun learnMoreClick(type: PaymentsModel.Account.Action.Type)
    fun thankYouDialogCtaClicked()
    fun onPayPalRiskDialogCtaClicked()
    fun onPayPalRiskBannerShown()
  }
}
