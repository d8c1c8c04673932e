/*
 * Pairs a presenter interface, which receives lifecycle and user events from the screen, with a
 * view interface that the presenter drives to render state and navigate.
 */
package com.valvalio.android.payments.settings

/**
 * Business Logic contract for obtaining data for the PayPal Settings Page and controlling flow
 */
interface PayPalSettingsContract {

    interface Presenter {
        fun start()
        fun onResume()
        fun onToggleClick(checked: Boolean)
        /**
         * Receives the URL that the view was given in showAccountSection.
         */
        fun onManageAccount(userManagementUrl: String)
        fun onPayPalRiskBannerShown()
        fun onPayPalRiskDialogCtaClicked()
        fun onComingSoonBannerCtaClick(userManagementUrl: String)
        fun onComingSoonBannerFaqClick()
        fun payPalSetupCompletedCtaClicked()
    }

    interface View {
        /**
         * The nullable URL, email and merchant ID let the view choose which account controls to
         * show, and riskHold disables the toggle.
         */
        fun showAccountSection(
            checked: Boolean,
            userManagementUrl: String?,
            riskHold: Boolean,
            paypalEmail: String?,
            merchantId: String?
        )
        fun showExternalBrowser(url: String)
        /**
         * This overload takes a string resource ID that holds the URL.
         */
        fun showExternalBrowser(url: Int)
        fun showPaymentsHelpCenterCategory()
        fun showError(error: String? = null)
        /**
         * Every flag defaults to false, so callers pass only the panes to reveal and the rest are
         * hidden.
         */
        fun showLce(showLoading: Boolean = false, showContent: Boolean = false, showError: Boolean = false)
        fun showComingSoonBanner(userManagementUrl: String)
        fun showPayPalSetupCompletePopup()
        fun showFaqSection()
    }
}
