/*
 * Error handler that swallows every throwable it receives, doing nothing.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

object FinancingSwitchErrorIgnorer : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { /**Ignore errors**/ }
}
