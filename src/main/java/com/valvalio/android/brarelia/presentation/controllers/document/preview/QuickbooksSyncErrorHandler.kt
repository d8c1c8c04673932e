/*
 * Error callback that accepts a Throwable and ignores it.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

internal object QuickbooksSyncErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {}
}
