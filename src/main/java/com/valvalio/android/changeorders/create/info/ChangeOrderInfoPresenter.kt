/*
 * Feeds change-order info to its view. After the base class handles each screen state,
 * data-available and data-changed states are converted into ChangeOrderInfoData and shown.
 */
package com.valvalio.android.changeorders.create.info

import com.valvalio.android.changeorders.ChangeOrderInfoData
import com.valvalio.android.changeorders.create.ChangeOrderEditComponentContract.BaseContainerView
import com.valvalio.android.changeorders.create.ChangeOrderEditComponentContract.BasePresenter
import com.valvalio.android.changeorders.create.ChangeOrderEditComponentContract.SS

class ChangeOrderInfoPresenter(containerView: BaseContainerView) :
    BasePresenter<ChangeOrderInfoData>(containerView) {

    override fun onScreenState(screenState: SS) {
        super.onScreenState(screenState)
        // The two states carry different sources, a view model and a model, but both are mapped
        // through ChangeOrderInfoData.from. Any other state leaves the view unchanged.
        when (screenState) {
            is SS.OnDataAvailable -> {
                val data = ChangeOrderInfoData.from(screenState.changeOrderViewModel)
                view.show(data)
            }
            is SS.OnDataChanged -> {
                val data = ChangeOrderInfoData.from(screenState.changeOrderModel)
                view.show(data)
            }
            else -> {}
        }
    }
}
