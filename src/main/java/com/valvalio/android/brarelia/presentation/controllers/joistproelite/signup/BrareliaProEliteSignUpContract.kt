/*
 * MVP contract for the sign-up screen. The presenter drives a passive View through these
 * callbacks, and the View calls the Presenter once at start and then on each plan or button tap.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.signup

import com.valvalio.android.brarelia.domain.billing.SubscriptionPlanViewModel
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.presentation.BaseView

interface BrareliaProEliteSignUpContract {
    interface View : BaseView {
        fun setBrareliaProIcon()
        fun setBrareliaProEliteIcon()
        /**
         * Plans may be null. hideCta controls whether the choose-plan action is shown.
         */
        fun setUpSubscriptionPlans(
            annualPlanSelected: Boolean,
            subscriptionPlans: List<SubscriptionPlanViewModel>?,
            hideCta: Boolean
        )

        fun showErrorConnectingToServer()
        /**
         * Both error methods take string resource ids, not text.
         */
        fun showPurchaseFailed(errorStringResource: Int)
        fun showSubscriptionOnAnotherPlatformError(errorMessage: Int)
        fun showSubscriptionsNotSupported()
        fun showSuccessFragment(saasSubscriptionTier: SaasSubscriptionTier)

        fun setDiscountText(discount: Int)
    }

    interface Presenter {
        fun start()
        fun planSelected(annual: Boolean)
        fun choosePlanClicked()
    }
}
