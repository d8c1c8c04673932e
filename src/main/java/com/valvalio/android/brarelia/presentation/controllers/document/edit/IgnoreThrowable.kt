/*
 * Error handler that does nothing with the throwable it receives.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

object IgnoreThrowable : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // ignore
    }
}
