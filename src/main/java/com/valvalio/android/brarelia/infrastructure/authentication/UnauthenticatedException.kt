/*
 * Error raised when the user is not authenticated; it takes no arguments, so every instance has
 * the same message and Severity.Low.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

import com.valvalio.android.brarelia.ApplicationError
import com.valvalio.android.brarelia.Severity

class UnauthenticatedException : ApplicationError("Not authenticated", Severity.Low)
