/*
 * Defines an exception that carries a severity; its string form joins the severity, the message
 * and a readable form of any cause.
 */
package com.valvalio.android.brarelia

import com.valvalio.android.brarelia.lib.toHumanReadableString

open class ApplicationError(userFacingMessage: String?, val severity: Severity, cause: Throwable? = null) : Exception(userFacingMessage, cause) {
    override fun toString(): String {
        return "Brarelia app error - $severity: $message. ${this.cause?.toHumanReadableString() ?: ""}"
    }
}
