/*
 * Reacts only to checked-change screen states, showing a HomeOwnerFinancingData built from the new
 * checked value. Every other state is passed to the base class and otherwise ignored.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.homeownerfinancing

import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseContainerView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BasePresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.SS
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.HomeOwnerFinancingData
import javax.inject.Inject

class HomeOwnerFinancingPresenter @Inject constructor(
    containerView: BaseContainerView
) : BasePresenter<HomeOwnerFinancingData>(containerView) {

    /**
     * This presenter emits no DataChanged itself; that comes from the switch listener in
     * HomeOwnerFinancingView.
     */
    override fun onScreenState(screenState: SS) {
        super.onScreenState(screenState)
        when (screenState) {
            is SS.OnCheckedChange -> view.show(
                HomeOwnerFinancingData(screenState.isChecked)
            )
            else -> {}
        }
    }
}
