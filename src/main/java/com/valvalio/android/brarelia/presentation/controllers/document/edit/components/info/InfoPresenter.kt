/*
 * Turns document screen states into InfoData for the info view. After the base handling in
 * super.onScreenState, a loaded document (OnDataAvailable) and a changed document (OnDataChanged)
 * are both converted with InfoData.from and passed to view.show. Any other state only gets the
 * base handling.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.info

import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.InfoData

import javax.inject.Inject

class InfoPresenter @Inject constructor(
    containerView: DocumentEditContract.BaseContainerView,
) : DocumentEditContract.BasePresenter<InfoData>(containerView) {

    override fun onScreenState(screenState: DocumentEditContract.SS) {
        super.onScreenState(screenState)
        when (screenState) {
            // on data available
            is DocumentEditContract.SS.OnDataAvailable -> InfoData.from(screenState.document).let {
                view.show(it)
            }

            // on data changed
            is DocumentEditContract.SS.OnDataChanged -> InfoData.from(screenState.document).let {
                view.show(it)
            }
            else -> {}
        }
    }
}
