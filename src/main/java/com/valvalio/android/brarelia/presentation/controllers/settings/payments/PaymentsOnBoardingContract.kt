/*
 * Defines both sides of payments onboarding: the fragment passes clicks and the start flag to the
 * Presenter, which answers by calling View methods to show a state, hide or reload.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.payments

import androidx.lifecycle.LifecycleOwner

interface PaymentsOnBoardingContract {

    interface View: LifecycleOwner {
        fun showManageAccount(manageAccountUrl: String)
        fun showAlmostComplete()
        fun showAllCompleted()
        fun hide()
        fun reloadData()

    }

    interface Presenter {
        fun onClick(index: Int)
        fun onAlmostCompleteClicked()
        fun onSetUpCompleteDismissed()
        fun start(showKyc: Boolean)
    }
}
