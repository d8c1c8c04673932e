/*
 * Loads the current user for the My Account screen and turns the user's taps into view calls.
 * start shows the subscription section on a new fragment and then observes the user repository,
 * storing each emitted user and raising the unconfirmed-email banner when an address is pending.
 * The email and password-reset actions read that stored user, so until the first emission arrives
 * they only show a retry error. Both streams deliver on the main scheduler and are bound to the
 * lifecycle scope, so results that arrive after that scope ends are dropped.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import android.annotation.SuppressLint
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.logging.log
import com.uber.autodispose.autoDisposable
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import javax.inject.Inject
import unnamed.subscribeBy

class MyAccountPresenter @Inject constructor(
        private val view: MyAccountContract.View,
        private val userRepository: UserRepository,
        private val bgScheduler: Scheduler,
        private val authService: AuthenticationService,
        private val mainScheduler: Scheduler,
        private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
        private val analyticsTrackingService: AnalyticsTrackingService
) : MyAccountContract.Presenter {

    /**
     * Replaced on every repository emission. Check isInitialized before reading it, as
     * emailClicked and sendUpdatePasswordLink do.
     */
    private lateinit var user: User

    override fun start(newFragment: Boolean) {
        if(newFragment)
        view.showSubscriptionManagement()
        checkUnconfirmedEmailStatus()
    }

     private fun checkUnconfirmedEmailStatus() {
        // The fetch runs on bgScheduler and results arrive on mainScheduler. An error is only
        // logged, and any user stored earlier stays in place.
        userRepository.get()
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .autoDisposable(lifecycleScopeProvider)
                .subscribeBy(
                        onError = { e -> log.e("Error fetching User: ${e.localizedMessage}") },
                        onNext = { user ->
                            this.user = user
                            if (user.unconfirmedEmail != null)
                                view.showUnconfirmedEmailError(true)
                        }
                )
    }

    override fun emailClicked() {
        if (this::user.isInitialized)
            view.openEmailChangeActivity(user.email, user.unconfirmedEmail)
        else
            view.showTryAgainError()
    }

    override fun emailAddressChanged(changedEmail: String) {
        view.openEmailChangedSuccessScreen(changedEmail)
        // Reloads the user so the banner reflects the newly pending address.
        checkUnconfirmedEmailStatus()
        analyticsTrackingService.sendEvent(Event.EmailChangeSaved)
    }

    @SuppressLint("CheckResult")
    override fun sendUpdatePasswordLink() {
        if (this::user.isInitialized) {
            // An address that fails validation never reaches resetPassword.
            if (authService.validateEmail(user.email).hasErrors) {
                view.showTryAgainError()
                return
            }

            authService.resetPassword(user.email)
                    .observeOn(mainScheduler)
                    .autoDisposable(lifecycleScopeProvider)
                    .subscribeBy(
                            onError = { error -> view.showTryAgainError() },
                            onComplete = {
                                if (this::user.isInitialized) {
                                    // Reads user when the reset completes, so if a newer emission
                                    // arrived in the meantime, its email is used.
                                    view.navigateToMailSentActivity(user.email)
                                } else {
                                    view.showTryAgainError()
                                }
                            }
                    )
        } else {
            view.showTryAgainError()
        }
    }
}
