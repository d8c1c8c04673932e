/*
 * Validates the email locally, then calls the authentication service's reset and routes the
 * outcome back to the view. Success shows feedback and asks for a close after 2000 ms, and
 * failures show a message.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.reset

import android.annotation.SuppressLint

import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.utils.RetrofitException
import com.uber.autodispose.AutoDispose.autoDisposable
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import io.reactivex.Scheduler

import javax.inject.Inject

import unnamed.subscribeBy

class ResetPasswordPresenter @Inject constructor(
    private val view: ResetPasswordContract.View,
    private val authService: AuthenticationService,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val scheduler: Scheduler
) : ResetPasswordContract.Presenter {

    @SuppressLint("CheckResult")
    fun resetPassword(email: String) {
        // An invalid email stops here, so no request is sent.
        val emailValidationResult = authService.validateEmail(email)
        if (emailValidationResult.hasErrors) {
            view.onResetPasswordFailed(emailValidationResult.errorMessage)

            return
        }

        // Results are delivered on the injected scheduler, and the subscription is disposed when
        // the given lifecycle scope ends.
        authService.resetPassword(userEmail = email)
            .observeOn(scheduler)
            .`as`(autoDisposable<Any>(lifecycleScopeProvider))
            .subscribeBy(
                onError = { error ->
                    if (error is RetrofitException.Http) parseAndShowNetworkError(error)
                    else view.onResetPasswordFailed(error.message ?: error.toString())
                },
                onComplete = {
                    view.showSuccessFeedback()
                    view.closeScreen(2000)
                }
            )
    }

    /**
     * Prefers the first message in the parsed error body. A parse failure, or an empty errors list
     * where first() throws, falls back to error.message, and a null message shows nothing.
     */
    private fun parseAndShowNetworkError(error: RetrofitException.Http) {
        runCatching {
            val response = error.getErrorBodyAs(ResetPasswordErrorResponse::class.java)
            response?.errors?.let { it.first() ?: error.message } ?: error.message
        }.getOrElse { error.message }
            ?.let {
                view.onResetPasswordFailed(it)
            }
    }

    companion object {}
}
