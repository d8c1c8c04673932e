package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.brarelia.domain.document.detail.Document

internal class SaveEditedDocumentSuccess(private val action: SaveEditedDocumentAction) : (Document) -> Unit {
    override fun invoke(savedDocument: Document) {
        // A saved document closes the editor and hands its id and number back to the caller.
        action.fragment.finishEditing(savedDocument)
    }
}
