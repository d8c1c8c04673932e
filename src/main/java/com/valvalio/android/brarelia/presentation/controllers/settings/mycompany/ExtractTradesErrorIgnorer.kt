/*
 * Error callback that discards every Throwable without logging or rethrowing.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

internal object ExtractTradesErrorIgnorer : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) = Unit
}
