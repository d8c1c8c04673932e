/*
 * Throwable that carries a ValidationNotification, so a catcher can read the collected errors.
 */
package com.valvalio.android.brarelia.lib

class ValidationFailedError(
	val validationNotification: ValidationNotification
) : Throwable()
