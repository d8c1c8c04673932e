/*
 * Presents the registration screen. It validates the form, registers by password or Google token,
 * and reports results to the view and analytics. Both sign-up paths lock the view first.
 * callFailure unlocks it and shows a message, and callSuccess navigates to the main screen without
 * unlocking. Results are observed on the injected scheduler and disposed with the injected
 * lifecycle scope. Stopping the presenter hides the soft keyboard.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.registration

import android.content.Context
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.analytics.Screen
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.lib.StrongPasswordValidation
import com.valvalio.android.brarelia.lib.StrongPasswordValidator
import com.valvalio.android.brarelia.utils.services.KeyboardService
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import io.reactivex.Single
import javax.inject.Inject
import unnamed.subscribeBy

class RegistrationPresenter @Inject constructor(
    private val view: RegistrationContract.View,
    private val context: Context,
    private val authService: AuthenticationService,
    private val strongPasswordValidator: StrongPasswordValidator,
    private val analyticsService: AnalyticsTrackingService,
    private val softKeyboardService: KeyboardService,
    private val errorService: IErrorService,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val scheduler: Scheduler,
    private val brareliaExperiment: Experiment
) : RegistrationContract.Presenter {

    /**
     * Delegates directly to the injected validator, so checking password strength does not touch
     * the view or analytics.
     */
    override fun validateStrongPassword(password: String): Single<StrongPasswordValidation> =
            strongPasswordValidator.validateStrongPassword(password)

    override fun signUp(email: String, password: String, tradeId: Long) {
        view.lockUser()

        val validationNotification = authService.validateSignup(email, password)

        if (validationNotification.hasErrors) {
            // A validation failure reuses callFailure, so the view is unlocked and shows the
            // validation message before any network call.
            callFailure(validationNotification.errorMessage)

            analyticsService.sendEvent(Event.FtufCreateAccount(1, "incomplete fields"))
        } else {
            // tradeId is passed through unchanged to registration, as it is for the Google path.
            authService.register(
                  username = email,
                  password = password,
                  tradeId = tradeId
            ).observeOn(scheduler)
                .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
                .subscribeBy(
                      {
                          // When the mapped error has no message, the generic signup_error string
                          // is shown instead. The view always gets non-null text because
                          // callFailure takes a String.
                          callFailure(errorService.applicationErrorForException(it).message
                            ?: context.getString(R.string.signup_error))

                          analyticsService.sendEvent(Event.FtufCreateAccount(1, "error"))
                      },
                      {
                          // Only password sign-up asks the view to save the password, and it does
                          // so before navigating away.
                          view.savePasswordToGoogle()
                          callSuccess()
                      }
                )
        }
    }

    override fun googleSignUp(token: String?, tradeId: Long) {
        view.lockUser()

        authService.registerWithGoogle(token = token, tradeId = tradeId)
                .observeOn(scheduler)
                .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
                .subscribeBy(
                        {
                            callFailure(errorService.applicationErrorForException(it).message
                                    ?: context.getString(R.string.signup_error))

                            analyticsService.sendEvent(Event.FtufCreateAccount(1, "error"))
                        },
                        {
                            // The Google-specific event comes before callSuccess, which also sends
                            // the generic "success" create-account event.
                            analyticsService.sendEvent(Event.SocialSignInEvent.GoogleSignupCompleted())
                            callSuccess()
                        }
                )
    }

    /**
     * Does not call unlockUser, because the view leaves this screen.
     */
    fun callSuccess() {
        view.goToMainScreen()

        analyticsService.sendEvent(Event.FtufCreateAccount(1, "success"))
    }

    /**
     * The view is unlocked before the error appears, so the user can edit and resubmit right away.
     */
    fun callFailure(errorText: String) {
        view.unlockUser()
        view.showError(errorText)
    }

    override fun startPresenting() {
        analyticsService.sendScreen(SCREEN_REGISTRATION)
    }

    /**
     * Hides the soft keyboard when presenting stops.
     */
    override fun stopPresenting() {
        hideKeyboard()
    }

    override fun hideKeyboard() {
        softKeyboardService.hideKeyboard()
    }

    /**
     * Screen and event values are built once and shared by every presenter instance.
     */
    companion object {
        private val SCREEN_REGISTRATION = Screen.FtufRegistrationScreen(1)
        private val EVENT_FIELD_CLICKED = Event.FtufFieldClicked(1)
    }
}
