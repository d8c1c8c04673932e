/*
 * View and presenter contract for the settings screen. The presenter receives the start call, row
 * taps and banner actions, and it drives the view to show screens, badges, banners, dialogs and
 * browser pages.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings

import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.payments.usecases.PayPalBannerType

interface SettingsContract {
    interface View {
        /**
         * Each flag defaults to false, so a call names only the parts it wants shown.
         */
        fun showLce(showLoading: Boolean = false, showContent: Boolean = false, showError: Boolean = false)

        fun showPayPalIntro()

        fun showScreen(setting: Setting, destination: Destination? = null)

        fun showExternalBrowser(url: String)

        fun showReports()

        fun openBrareliaRewards(brareliaRewardsUrl: String?, brareliaRewardsScript: String?)

        fun hideItem(setting: Setting)

        fun showBadge(show: Boolean, setting: Setting)

        fun hideBrareliaRewardsBanner()

        fun showBrareliaRewardsErrorDialog(errorMessage: String?)

        fun showSolvvyHelp()

        fun finish()

        fun showError(error: String?)

        fun showPayPalSetting(payPalBannerType: PayPalBannerType)
        fun hideBrareliaProBanner()
    }

    interface Presenter {
        /**
         * The destination may be null, and showScreen also defaults it to null.
         */
        fun start(destination: Destination?)

        fun onItemSelected(setting: Setting)

        fun showReports()

        fun onCtaClick()

        fun sendBIEvent(event: Event)

        fun getBrareliaRewardsOnboardingStatus()
    }
}
