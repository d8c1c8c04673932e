/*
 * Pairs the screen's view and presenter. The presenter exposes only start(). The view either
 * renders the plans together with the current subscription, which may be null, or shows an iOS or
 * web message.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.subscription

import com.valvalio.android.brarelia.domain.billing.FeaturePlan
import com.valvalio.android.brarelia.domain.billing.UserFeatureSubscription
import com.valvalio.android.brarelia.presentation.BaseView

interface QuickbooksSubscriptionManagementContract {

    interface View : BaseView {
        fun showSubscriptions(
            subscriptions: List<FeaturePlan>,
            subscription: UserFeatureSubscription?
        )

        fun showSubscribedOnIos()
        fun showSubscribedOnWeb()
    }

    interface Presenter {
        fun start()
    }
}
