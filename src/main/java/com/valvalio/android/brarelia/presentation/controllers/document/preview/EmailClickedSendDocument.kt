/*
 * Action handed to the presenter's sendDocument that opens the email screen for the presenter's
 * document.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

internal class EmailClickedSendDocument(private val userFunction: EmailClickedUserFunction) : () -> Unit {
    override fun invoke() {
        // If the presenter holds no document at call time, nothing happens.
        userFunction.presenter.document?.let { document -> userFunction.presenter.view.goToEmailScreen(document) }
    }
}
