/*
 * Turns throwables and validation failures into ApplicationError values with a Severity, then acts
 * on that severity by logging, showing a toast or alert dialog, or deliberately crashing the app.
 * Each public entry point first branches on whether an Activity is available: with one, errors
 * reach handleApplicationError and can be shown to the user; without one, they reach
 * headlessHandleApplicationError, which can only log or crash. An HTTP 401 while the user is
 * authenticated skips mapping and forces a logout instead. Mapping uses the caller's map function
 * when one is given, otherwise defaultExceptionMapping, which unwraps Rx CompositeException and
 * inspects Retrofit error bodies.
 */
package com.valvalio.android.brarelia.application

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.valvalio.android.AuthenticatedApplication
import com.valvalio.android.data.R
import com.valvalio.android.brarelia.ApplicationError
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.Severity
import com.valvalio.android.brarelia.lib.androidLog
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.utils.RetrofitException
import com.valvalio.android.logging.log
import com.valvalio.android.navigation.NavigationAction
import io.reactivex.exceptions.CompositeException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.sql.SQLException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.net.ssl.SSLException

/**
 * Service that accepts application error notifications and provides a default implementation of
 * exception handling policy.
 */
class ErrorService @Inject constructor(private val context: Context,
                                       private val authApplication: AuthenticatedApplication) : IErrorService {
    /**
     * Resolved from resources on first use and then cached for the life of this service, so later
     * configuration changes do not refresh the text.
     */
    private val networkUnavailableMessage by lazy {
        context.resources.getString(R.string.network_unavailable_message)
    }

    private val serverResponseTooLongMessage by lazy {
        context.resources.getString(R.string.server_response_too_long)
    }

    private val unexpectedErrorMessage by lazy {
        context.resources.getString(R.string.network_unexpected_error_message)
    }

    /**
     * Wraps the validation message as a Medium error with no cause, so with an activity it ends in
     * a plain OK dialog and without one it crashes the app.
     */
    override fun handleClientValidationError(activity: Activity?, validationNotification: ValidationNotification) {
        // Throws IllegalStateException when the notification carries no errors, so callers must
        // check hasErrors before calling.
        check(validationNotification.hasErrors) { "validationNotification must have errors to present" }

        val applicationError = ApplicationError(validationNotification.errorMessage, Severity.Medium, null)
        if (activity == null) {
            handleHeadlessApplicationException(applicationError)
        } else {
            handleApplicationException(activity, applicationError, null, null)
        }
    }

    /**
     * The action is only used by the retry dialog shown for SocketException causes; other
     * severities ignore it.
     */
    override fun handleApplicationException(activity: Activity?, throwable: Throwable, action: (() -> Unit)?, map: ((Throwable) -> ApplicationError)?) {
        if (activity == null) {
            handleHeadlessApplicationException(throwable, map)
        } else {
            // A 401 for a user who is not currently authenticated is not treated specially and
            // goes through normal mapping below.
            if (isUnauthenticatedError(throwable) && authApplication.isAuthenticated) {
                logoutUnauthenticatedUser(activity)
            } else {
                val applicationError = applicationErrorForException(throwable, map)
                handleApplicationError(activity, applicationError, action)
            }
        }
    }

    /**
     * Only Retrofit HTTP errors qualify; a network or unexpected RetrofitException never counts as
     * unauthenticated, whatever its cause.
     */
    private fun isUnauthenticatedError(throwable: Throwable?) =
            throwable is RetrofitException.Http && throwable.response.code() == 401

    override fun handleHeadlessApplicationException(throwable: Throwable, map: ((Throwable) -> ApplicationError)?) {
        // Headless context here means that we have no activity on which we can pop any dialogs/toasts
        // and therefore the errors go to the console and last resort to crashing.

        if (isUnauthenticatedError(throwable) && authApplication.isAuthenticated) {
            // With no activity there is no dialog or navigation; the logout happens silently.
            authApplication.forceLogout()
        } else {
            headlessHandleApplicationError(applicationErrorForException(throwable, map))
        }
    }

    /**
     * Only logs; recovered errors never reach the user or crash the app.
     */
    override fun handleRecoveredApplicationError(recoveredError: RecoveredError) {
        log.w("Notified of a recovered application error: $recoveredError")
    }

    /**
     * The dialog cannot be cancelled, so logout only happens once the user presses OK.
     */
    private fun logoutUnauthenticatedUser(activity: Activity) {
        log.w("Informing user that they've lost authentication and must log out.")

        AlertDialog.Builder(activity)
                .setMessage(R.string.not_authenticated_error)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok) { _, _ ->
                    authApplication.forceLogout()

                    // Clears the back stack above the initialization screen and finishes this
                    // activity so the user cannot navigate back into authenticated screens.
                    val initIntent = NavigationAction.initializationActivity(context, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(initIntent)
                    activity.finish()
                }
                .show()
    }

    /**
     * A RecoveredError is only logged, whatever its severity; every other error is dispatched by
     * its cause first and then by its severity.
     */
    private fun handleApplicationError(activity: Activity, applicationError: ApplicationError, action: (() -> Unit)?) {
        if (applicationError is RecoveredError) {
            log.w("Error of ${applicationError.severity} recovered by application code: ${applicationError.cause}/${applicationError.cause?.message}")
            handleRecoveredApplicationError(applicationError)
        } else {
            log.e("About to handle un-recovered error of ${applicationError.severity} severity according to policy: %s", "${applicationError.cause}/${applicationError.cause?.message}")

            // Checks the cause, not the severity, so any error caused by a SocketException,
            // including one from a caller's map function, gets the retry dialog.
            if (applicationError.cause is SocketException) {
                displayErrorAsDialog(activity, applicationError, action)
            } else {
                // Example: a SocketTimeoutException maps to Low and shows a toast, while an
                // SQLException maps to Fatal and crashes the app.
                when (applicationError.severity) {
                    Severity.Irrelevant ->
                        noteErrorInLog(applicationError)
                    Severity.Low ->
                        displayErrorAsToast(activity, applicationError)
                    Severity.Medium ->
                        displayErrorAsDialog(activity, applicationError)
                    Severity.High ->
                        displayErrorAsDialog(activity, applicationError)
                    Severity.Fatal ->
                        crashAppWithUnexpectedError(applicationError)
                }
            }
        }
    }

    /**
     * Without an activity, severity thresholds are harsher: Medium and High errors crash here,
     * whereas with an activity they only show a dialog.
     */
    private fun headlessHandleApplicationError(applicationError: ApplicationError) {
        if (applicationError is RecoveredError) {
            log.w("Error of ${applicationError.severity} recovered by application code: ${applicationError.cause}/${applicationError.cause?.message}")
            handleRecoveredApplicationError(applicationError)
        } else {
            log.e("About to handle error of ${applicationError.severity} severity in headless context: %s", "${applicationError.cause}/${applicationError.cause?.message}")

            when (applicationError.severity) {
                Severity.Irrelevant ->
                    noteErrorInLog(applicationError)
                // Low errors are downgraded to a recovered-error log entry, which keeps the
                // original error as its cause.
                Severity.Low ->
                    handleRecoveredApplicationError(RecoveredError("Low priority error in headless context: ${applicationError.message}", applicationError))
                Severity.Medium ->
                    crashAppWithUnexpectedError(applicationError)
                Severity.High ->
                    crashAppWithUnexpectedError(applicationError)
                Severity.Fatal ->
                    crashAppWithUnexpectedError(applicationError)
            }
        }
    }

    /**
     * A null map falls through to the default mapping via the elvis operator.
     */
    override fun applicationErrorForException(throwable: Throwable, map: ((Throwable) -> ApplicationError)?): ApplicationError {
        // If they want their own mapping function then we let them have it.  Otherwise we go
        // to the default
        return map?.invoke(throwable) ?: defaultExceptionMapping(throwable)
    }

    /**
     * Apply the default mapping scheme of exceptions to application errors
     * with attached severity.  This function is the default implementation
     * for exception handling policy within Brarelia.
     */
    private fun defaultExceptionMapping(throwable: Throwable): ApplicationError {
        // Only the first wrapped exception decides the mapping; any others in the composite are
        // ignored.
        val handledThrowable = if (throwable is CompositeException) {
            throwable.exceptions.first()
        } else {
            throwable
        }
        // An ApplicationError that is thrown directly is returned unchanged, so its own severity
        // is kept; any unlisted throwable is treated as Fatal.
        return when (handledThrowable) {
            is CancellationException ->
                ApplicationError("Intentional cancellation of a background task (namely Rx Single).  Harmless.", Severity.Irrelevant, handledThrowable)
            is RetrofitException ->
                applicationError(handledThrowable)
            is SocketTimeoutException, is UnknownHostException ->
                ApplicationError(networkUnavailableMessage, Severity.Low, handledThrowable)
            is SocketException ->
                ApplicationError(serverResponseTooLongMessage, Severity.Medium, handledThrowable)
            is SQLException ->
                ApplicationError(handledThrowable.message, Severity.Fatal, handledThrowable)
            is SSLException ->
                applicationErrorForSSLException(handledThrowable)
            is ApplicationError ->
                handledThrowable
            else ->
                ApplicationError(handledThrowable.message, Severity.Fatal, handledThrowable)
        }
    }

    /**
     * Maps each Retrofit kind: unexpected failures are High, plain network failures are Low, and
     * HTTP failures are decided by the response body.
     */
    private fun applicationError(retrofitError: RetrofitException): ApplicationError {
        return when (retrofitError.kind) {
            RetrofitException.Kind.UNEXPECTED -> ApplicationError(networkUnavailableMessage, Severity.High, retrofitError)
            RetrofitException.Kind.NETWORK -> ApplicationError(networkUnavailableMessage, Severity.Low, retrofitError)
            // The cast relies on every HTTP-kind RetrofitException being a RetrofitException.Http
            // instance.
            RetrofitException.Kind.HTTP -> applicationErrorFromCustomHttpBody(retrofitError as RetrofitException.Http)
        }
    }

    private fun applicationErrorForSSLException(sslException: SSLException): ApplicationError {
        return ApplicationError(networkUnavailableMessage, Severity.Low, sslException)
    }

    /**
     * Used for Medium and High errors; OK just closes the dialog.
     */
    private fun displayErrorAsDialog(activity: Activity, applicationError: ApplicationError) {
        AlertDialog.Builder(activity)
                .setMessage(applicationError.message)
                .setPositiveButton(R.string.dialog_ok, null)
                .show()
    }

    /**
     * Offers Try again, which runs the caller's action if one was given; a null action makes that
     * button only close the dialog.
     */
    private fun displayErrorAsDialog(activity: Activity, applicationError: ApplicationError, action: (() -> Unit)?) {
        AlertDialog.Builder(activity)
                .setMessage(applicationError.message)
                .setNegativeButton(R.string.dialog_ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .setPositiveButton(R.string.dialog_try_again) { _: DialogInterface, _: Int -> action?.invoke() }
                .show()
    }

    private fun noteErrorInLog(applicationError: ApplicationError) {
        log.v(applicationError)
    }

    /**
     * Uses the activity's context to resolve the color and show the toast.
     */
    private fun displayErrorAsToast(activity: Activity, applicationError: ApplicationError) {
        val color = ContextCompat.getColor(activity, R.color.validation_error)
        val toast = Toast.makeText(activity, applicationError.message, Toast.LENGTH_SHORT)
        // The toast view can be null, in which case the background color is skipped and the toast
        // still shows.
        toast.view?.setBackgroundColor(color)
        toast.show()
    }

    /**
     * Reads the error body as a NetworkError only for status 400 or above with a JSON content
     * type; every other case falls back to the generic unexpected-error message.
     */
    private fun applicationErrorFromCustomHttpBody(retrofitError: RetrofitException.Http): ApplicationError {
        return try {
            val response = retrofitError.response
            val contentType = response.headers()["Content-Type"]
            // Drops parameters from the header, e.g. "application/json; charset=utf-8" becomes
            // "application/json".
            val contentMimeType = contentType?.split(";")?.firstOrNull()?.trim()

            // A response below 400 reaching this path is logged as recovered but still returned as
            // a Medium error.
            if (response.code() >= 400) {
                if (contentMimeType != null && contentMimeType.equals("application/json", ignoreCase = true)) {
                    val networkError = retrofitError.getErrorBodyAs(NetworkError::class.java)
                    if (networkError != null) {
                        // Joins server messages with blank lines, e.g. ["A", "B"] gives "A\n\nB";
                        // an empty list falls back to the generic message.
                        ApplicationError((if (networkError.errors.isNotEmpty()) networkError.errors.joinToString("\n\n") else unexpectedErrorMessage), Severity.Medium, retrofitError)
                    } else {
                        ApplicationError("Error body didn't match NetworkError object", Severity.Medium, retrofitError)
                    }
                } else {
                    handleRecoveredApplicationError(RecoveredError("Got an API-level error from the Brarelia cloud, but not in JSON format.", retrofitError))
                    ApplicationError(unexpectedErrorMessage, Severity.Medium, retrofitError)
                }
            } else {
                handleRecoveredApplicationError(RecoveredError("Got an unknown HTTP error from the Brarelia cloud.", retrofitError))
                ApplicationError(unexpectedErrorMessage, Severity.Medium, retrofitError)
            }
        } catch (exception: Exception) {
            // Any failure while reading headers or parsing the body raises severity to High, and
            // the parsing exception replaces the Retrofit error as the cause.
            ApplicationError(unexpectedErrorMessage, Severity.High, exception)
        }
    }

    /**
     * Takes its message from the wrapped cause, which is null when there is no cause.
     */
    private class UnexpectedErrorException(throwable: Throwable?) : Exception(throwable?.message, throwable)

    /**
     * Obj that matches the Brarelia Cloud error body format.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    class NetworkError {
        /**
         * Starts empty, which the body mapping treats as having no server messages.
         */
        val errors: List<String> = listOf()
    }

    /**
     * Logs the error and then crashes the app by throwing it on the main thread.
     */
    private fun crashAppWithUnexpectedError(applicationError: ApplicationError) {
        // The main looper is used so the exception is thrown on the UI thread whatever thread
        // called this.
        val handler = Handler(Looper.getMainLooper())
        val unexpectedError = UnexpectedErrorException(applicationError.cause)
        // Logged before posting because the crash happens later, outside the caller's flow.
        unexpectedError.androidLog()
        // Throwing inside a posted message puts the exception outside the caller's stack, so no
        // try/catch around the caller can intercept it and the crash happens once the main thread
        // runs this message.
        handler.post { throw unexpectedError }
    }
}
