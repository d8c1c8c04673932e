/*
 * Error callback for the document save that passes the throwable and the fragment's activity to
 * the fragment's error service.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

internal class SaveEditedDocumentErrorHandler(private val action: SaveEditedDocumentAction) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        action.fragment.errorService.handleApplicationException(
            action.fragment.activity,
            error
        )
    }
}
