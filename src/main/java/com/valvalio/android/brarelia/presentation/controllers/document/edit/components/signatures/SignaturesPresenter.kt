/*
 * Passes signature settings to the signatures row: after the base presenter handles each screen
 * state, an OnDataAvailable state has its document turned into SignatureData and shown in the
 * view.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.signatures

import com.valvalio.android.changeorders.SignatureData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract

import javax.inject.Inject

class SignaturesPresenter @Inject constructor(containerView: DocumentEditContract.BaseContainerView) :
    DocumentEditContract.BasePresenter<SignatureData>(containerView) {

    override fun onScreenState(screenState: DocumentEditContract.SS) {
        super.onScreenState(screenState)
        // The cast assumes the attached view is a BaseView of SignatureData.
        if (screenState is DocumentEditContract.SS.OnDataAvailable) {
            (view as DocumentEditContract.BaseView<SignatureData>).show(
                SignatureData.from(screenState.document)
            )
        }
    }
}
