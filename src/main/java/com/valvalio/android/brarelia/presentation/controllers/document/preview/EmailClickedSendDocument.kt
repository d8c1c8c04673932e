package com.valvalio.android.brarelia.presentation.controllers.document.preview

/**
 * Callback handed to sendDocument; it reads the presenter's document when run, not when created.
 */
internal class EmailClickedSendDocument(private val outer: EmailClickedUserFunction) : () -> Unit {
    override fun invoke() {
        // If the document is null at that moment, nothing opens.
        outer.presenter.document?.let { document -> outer.presenter.view.goToEmailScreen(document) }
    }
}
