/*
 * Error handler for the overlay click timer, which logs the error's localized message through the
 * listener's logger and does nothing else.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.logging.log

internal class OverlayClickErrorLogger(
    private val overlayListener: PaymentMethodsOverlayListener
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        overlayListener.log.e(error.localizedMessage)
    }
}
