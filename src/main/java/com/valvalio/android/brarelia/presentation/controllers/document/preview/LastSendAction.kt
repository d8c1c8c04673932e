/*
 * No-op action that takes no arguments and does nothing.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

internal object LastSendAction : () -> Unit {
    override fun invoke() {}
}
