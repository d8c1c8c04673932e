/*
 * Defines how the main screen and its presenter talk to each other. The view forwards lifecycle
 * and terms-of-service events to the presenter. The presenter answers through View calls that set
 * up navigation, badges, rewards screens and dialogs.
 */
package com.valvalio.android.brarelia.presentation.refactoring.main

import androidx.lifecycle.LifecycleOwner
import com.valvalio.android.payments.usecases.PayPalBannerType

interface MainContract {
    /**
     * Because the view extends LifecycleOwner, anything holding a View can also observe its
     * lifecycle.
     */
    interface View : LifecycleOwner {
        fun showBottomViewNavigation(payPalBannerType: PayPalBannerType, showPaymentsTab: Boolean)
        fun showBrareliaRewards(url: String, script: String)
        fun showTermsOfServiceDialog()
        /**
         * errorMessage is nullable, so implementations must handle a missing message.
         */
        fun showBrareliaRewardsErrorDialog(errorMessage: String?)
        fun showActivityFeedBadge(show: Boolean)
        fun showSettingsBadge(show: Boolean)
    }

    interface Presenter {
        var pushReceived: Boolean
        fun onCreate()
        fun onResume()
        fun onTermsOfServiceAccepted()
        fun onTermsOfServiceDismissed()
        fun getBrareliaRewardsOnboardingStatus()
    }
}
