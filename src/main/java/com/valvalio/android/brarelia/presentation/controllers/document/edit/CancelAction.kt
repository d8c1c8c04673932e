/*
 * Wraps a cancel callback as a plain function that runs it on each invoke.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

internal class CancelAction(private val onCancelAction: () -> Unit) : () -> Unit {
    override fun invoke() {
        onCancelAction()
    }
}
