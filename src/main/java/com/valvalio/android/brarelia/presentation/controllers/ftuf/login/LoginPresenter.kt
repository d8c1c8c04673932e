/*
 * Presents the login screen: it validates typed credentials, runs password or Google login through
 * the authentication service, and turns the outcome into view updates and analytics events. Each
 * attempt first disables the submit button. Only the failure paths turn it back on, so a
 * successful login leaves it disabled while the view handles navigation. Async results are
 * delivered on the injected scheduler and bound to the injected lifecycle scope, so they stop
 * arriving once that scope ends.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.login

import com.valvalio.android.brarelia.application.ErrorService
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.analytics.Screen
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import javax.inject.Inject

class LoginPresenter @Inject constructor(
    private val view: LoginContract.View,
    private val authService: AuthenticationService,
    private val analyticsService: AnalyticsTrackingService,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val scheduler: Scheduler,
    private val errorService: ErrorService,
    private val brareliaExperiment: Experiment
) : LoginContract.Presenter {

    override fun startPresenting() {
        analyticsService.sendScreen(Screen.FtufLoginScreen(1))
    }

    /**
     * Local validation runs first, so the network login only starts when the fields pass. An
     * invalid form produces an "incomplete fields" event instead of a login call.
     */
    override fun onLoginClicked(login: String, password: String) {
        // The button is disabled before validation so a second tap cannot start a parallel
        // attempt. Each failure branch below re-enables it.
        view.disableSubmitButton()

        val validationNotification = authService.validateLogin(login, password)

        if (validationNotification.hasErrors) {
            view.enableSubmitButton()

            view.showValidationError(validationNotification.errorMessage)

            analyticsService.sendEvent(Event.FtufLogin(1, "incomplete fields"))
        } else {
            // observeOn makes both callbacks run on the injected scheduler, where view calls are
            // made. AutoDispose ties the subscription to lifecycleScopeProvider so late results
            // are dropped after the scope ends.
            authService.login(login, password)
                    .observeOn(scheduler)
                    .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
                    .subscribe(
                            { onSuccess(true) },
                            {
                                view.enableSubmitButton()

                                // The raw throwable is mapped by the error service, and only its
                                // message reaches the view.
                                val exception = errorService.applicationErrorForException(it)

                                view.showLoginError(exception.message)

                                analyticsService.sendEvent(Event.FtufLogin(1, "error"))
                            }
                    )
        }
    }

    /**
     * The token is passed on as given, null included. How a null token is handled is left to
     * loginWithGoogle.
     */
    override fun onGoogleLoginClicked(token: String?) {
        view.disableSubmitButton()

        authService.loginWithGoogle(token)
                .observeOn(scheduler)
                .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
                .subscribe(
                        {
                            // The Google-specific completion event is sent before onSuccess, which
                            // then also sends the generic "success" login event.
                            analyticsService.sendEvent(Event.SocialSignInEvent.GoogleSignInCompleted())
                            onSuccess(false)
                        },
                        {
                            view.enableSubmitButton()

                            val exception = errorService.applicationErrorForException(it)

                            view.showLoginError(exception.message)

                            analyticsService.sendEvent(Event.FtufLogin(1, "error"))
                        }
                )
    }

    override fun onResetPasswordClicked() {
        view.showPasswordReset()
    }

    /**
     * Shared by both login paths. The flag is true for password login and false for Google login,
     * so the view can tell them apart.
     */
    private fun onSuccess(loginViaPassword: Boolean) {
        view.onSuccessfulLogin(loginViaPassword)

        analyticsService.sendEvent(Event.FtufLogin(1, "success"))
    }

    companion object
}
