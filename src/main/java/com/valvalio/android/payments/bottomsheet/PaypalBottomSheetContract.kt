/*
 * Pairs presenter and view for the PayPal bottom sheet. The view forwards lifecycle and click
 * events to the presenter, which answers by calling the view's display, navigation and error
 * methods.
 */
package com.valvalio.android.payments.bottomsheet

interface PaypalBottomSheetContract {

    interface Presenter {
        fun start()
        fun bottomSheetExpanded()
        fun introPageLiveChatClicked()
        fun upgradeCtaClicked()
        fun learnMoreClicked()
        fun bottomSheetClicked()
    }

    interface View {
        fun setPayPalIntroViews(alertText: String, showLiveChatOption: Boolean)
        fun setPayPalOnboardingViews(showHelpSection: Boolean)

        fun showBottomSheet(show: Boolean, shouldExpandAutomatically: Boolean)
        fun setBottomSheetTitle(title: String)
        fun showError(error: String?)
        fun openChatActivity()
        fun showExternalBrowser(url: String)
        fun openLearnMoreLink(userId: Long)
    }
}
