/*
 * Feeds the notes component: once the screen reports its data, it passes the document's notes text
 * to the view.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.notes

import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.NotesData

import javax.inject.Inject

class NotesPresenter @Inject constructor(
    containerView: DocumentEditContract.BaseContainerView
) : DocumentEditContract.BasePresenter<NotesData>(containerView) {

    override fun onScreenState(screenState: DocumentEditContract.SS) {
        super.onScreenState(screenState)
        // Other states are left to the base handling called first; only OnDataAvailable pushes
        // notes to the view.
        if (screenState is DocumentEditContract.SS.OnDataAvailable) {
            view.show(
                NotesData(
                    value = screenState.document.notes
                )
            )
        }
    }
}
