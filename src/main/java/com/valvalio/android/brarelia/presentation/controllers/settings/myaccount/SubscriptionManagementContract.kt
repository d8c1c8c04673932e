/*
 * Declares the view and presenter of the subscription management screen. The presenter handles
 * start, upgrade, cancel and store-management taps, and subscription state changes. The view shows
 * plan details, price and tier views, and opens the matching follow-up screens.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import com.valvalio.android.brarelia.domain.billing.NamedPlanProvider
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import org.joda.money.Money

interface SubscriptionManagementContract {
    interface View {
        fun showCancelFlow(annual: Boolean, subscribedTier: SaasSubscriptionTier)
        fun openBrareliaProEliteIntro()
        /**
         * frequency and validTill arrive as ready-to-show strings.
         */
        fun setSubscriptionDetails(provider: NamedPlanProvider, frequency: String, validTill: String, price: Money, isPlanCancelled: Boolean)
        /**
         * subscribedTier is nullable, so the view must also handle having no subscribed tier.
         */
        fun setupTierViews(subscribedTier: SaasSubscriptionTier?, cancelButtonVisible: Boolean)
        fun openSubscriptionOnPlayStore(linkToOpen: String)
    }

    interface Presenter {
        fun start()
        fun subscriptionStateChanged()
        fun upgradeToEliteClicked()
        fun upgradeToProClicked()
        fun cancelSubscriptionClicked()
        fun manageSubscriptionClicked()
    }

}
