/*
 * Defines the presenter and view sides of the estimate list screen, extending the base list
 * contract over DocumentList.Item with hooks for tabs, tooltips, onboarding and PayPal setup. Both
 * sides declare showTooltipDelayed with the same signature.
 */
package com.valvalio.android.brarelia.presentation.refactoring.estimates

import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.estimate.EstimateStatus
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.presentation.refactoring.base.BaseListContract

interface EstimateListContract {

    interface Presenter: BaseListContract.Presenter<DocumentList.Item> {
        fun onTabSelected(position: Int)
        fun showTooltipDelayed(isShow: Boolean)
        fun getUserForOnBoardingTutorial()
        /**
         * Takes the status of the estimate list that was viewed.
         */
        fun logBIEventForEstimateListViewed(estimateStatus: EstimateStatus)
        fun payPalSetupCompletedCtaClicked()
    }

    interface View: BaseListContract.View<DocumentList.Item> {
        fun showTabs(isShow: Boolean)
        fun showTooltip(isShow: Boolean)
        fun showTooltipDelayed(isShow: Boolean)
        fun onBoardingDialogReady(user: User)
        fun showPayPalSetupCompletePopup()
    }
}
