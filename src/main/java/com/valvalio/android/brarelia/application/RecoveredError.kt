/*
 * An ApplicationError fixed at Severity.Low; toString joins severity, message and the cause's
 * readable form, or nothing when cause is null.
 */
package com.valvalio.android.brarelia.application

import com.valvalio.android.brarelia.ApplicationError
import com.valvalio.android.brarelia.Severity
import com.valvalio.android.brarelia.lib.toHumanReadableString

class RecoveredError(
    userFacingMessage: String,
    cause: Throwable? = null
) : ApplicationError(userFacingMessage, Severity.Low, cause) {
    override fun toString(): String =
        "Brarelia recovered app error - $severity: $message. ${cause?.toHumanReadableString() ?: ""}"
}
