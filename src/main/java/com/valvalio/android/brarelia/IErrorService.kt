package com.valvalio.android.brarelia

import android.app.Activity
import com.valvalio.android.brarelia.application.RecoveredError
import com.valvalio.android.brarelia.lib.ValidationNotification

interface IErrorService {
    /**
     * Handles the given exception in the context of an activity.
     *
     * @param cause the Throwable object that was thrown
     * @param resolveAction optional action passed along with the error
     * @param customExceptionMapping a function that maps the throwable to an ApplicationError
     */
    fun handleApplicationException(
        activity: Activity?,
        cause: Throwable,
        resolveAction: (() -> Unit)? = null,
        customExceptionMapping: ((cause: Throwable) -> ApplicationError)? = null
    )
    /**
     * Like handleApplicationException, but without an activity.
     *
     * @param cause the Throwable object that was thrown
     * @param customExceptionMapping a function that maps the throwable to an ApplicationError
     */
    fun handleHeadlessApplicationException(
        cause: Throwable,
        customExceptionMapping: ((cause: Throwable) -> ApplicationError)? = null
    )
    /**
     * Unlike the methods above, this takes a RecoveredError rather than a raw Throwable.
     */
    fun handleRecoveredApplicationError(error: RecoveredError)
    /**
     * Needs an activity, like handleApplicationException and unlike the headless variant.
     */
    fun handleClientValidationError(activity: Activity?, error: ValidationNotification)
    /**
     * Gives back an ApplicationError for the throwable. When customExceptionMapping is given, it
     * supplies that mapping.
     */
    fun applicationErrorForException(
        cause: Throwable,
        customExceptionMapping: ((cause: Throwable) -> ApplicationError)? = null
    ): ApplicationError
}
