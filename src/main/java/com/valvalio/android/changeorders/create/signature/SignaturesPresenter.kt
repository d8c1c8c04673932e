/*
 * Shows signature settings when change-order data arrives. Each screen state goes to the base
 * presenter first; only an OnDataAvailable state makes this presenter build SignatureData from the
 * state's change-order view model and pass it to the view.
 */
package com.valvalio.android.changeorders.create.signature

import com.valvalio.android.changeorders.SignatureData
import com.valvalio.android.changeorders.create.ChangeOrderEditComponentContract.BaseContainerView
import com.valvalio.android.changeorders.create.ChangeOrderEditComponentContract.BasePresenter
import com.valvalio.android.changeorders.create.ChangeOrderEditComponentContract.SS

class SignaturesPresenter(containerView: BaseContainerView) : BasePresenter<SignatureData>(containerView) {

    override fun onScreenState(screenState: SS) {
        // The base handling runs for every state, including the ones ignored below.
        super.onScreenState(screenState)

        when (screenState) {
            is SS.OnDataAvailable -> {
                view.show(SignatureData.from(screenState.changeOrderViewModel))
            }
            else -> {}
        }
    }
}
