/*
 * Decides whether the tutorial tooltip appears and reacts to its dismissal. The presenter
 * subscribes to authentication events as soon as it is constructed. A Registered event stamps the
 * registration time in PreferenceStore. startPresenting reads the persisted count, last-shown time
 * and registration time, then calls the view's show or hide and records each show. onTooltipClick
 * hides the view, sends an analytics leave event and clears the onboarding tutorial preferences.
 * stop must be called once the view is finished to release the subscription.
 */
package com.valvalio.android.brarelia.presentation.refactoring.tutorial.tooltip

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract
import com.valvalio.android.logging.log
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import org.joda.time.DateTime

class TutorialTooltipPresenter @Inject constructor(
    private val view: TooltipContract.View,
    private val preferenceStore: PreferenceStore,
    val wallClock: WallClock,
    authenticationService: AuthenticationService,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val scheduler: Scheduler
) : TooltipContract.UserActionsListener {

    /**
     * Preference keys under which the display rules persist across app launches.
     */
    companion object {
        private const val DEPOSITS_TOOLTIP_REGISTRATION_TIME = "DEPOSITS_TOOLTIP_REGISTRATION_TIME"
        private const val DEPOSITS_TOOLTIP_DISPLAYED_TIMES = "DEPOSITS_TOOLTIP_DISPLAYED_TIMES"
        private const val DEPOSITS_TOOLTIP_LAST_DISPLAYED = "DEPOSITS_TOOLTIP_LAST_DISPLAYED"
    }

    /**
     * Created in init and released only by stop().
     */
    private val authenticationEventSubscription: Disposable
    /**
     * Kept in memory only, so it starts false for each new presenter instance.
     */
    private var signupHappenedThisSession: Boolean = false

    init {
        this.authenticationEventSubscription = authenticationService
            .events
            .observeOn(this.scheduler)
            .subscribe({
                when (it) {
                    is AuthenticationService.Event.Registered -> {
                        this.log.v("Noticed that signup happened this session, going to inhibit the payments intro dialog.")
                        this.registrationTime = DateTime(this.wallClock.now())
                        this.signupHappenedThisSession = true
                    }
                }
            })
    }

    /**
     * Stored as DateTime.toString() text and read back with DateTime.parse. A missing value falls
     * back to DateTime(0), which lies far more than a day in the past, so it passes the
     * registration-age check.
     */
    private var registrationTime: DateTime
        get() {
            return DateTime.parse(this.preferenceStore.getString(DEPOSITS_TOOLTIP_REGISTRATION_TIME,
                DateTime(0).toString()))
        }
        set(value) {
            this.preferenceStore.setString(DEPOSITS_TOOLTIP_REGISTRATION_TIME, value.toString())
        }

    private var activationCount: Int
        get() {
            // The default of 0 means the tooltip has never been shown.
            return this.preferenceStore.getInt(DEPOSITS_TOOLTIP_DISPLAYED_TIMES, 0)!!
        }
        set(value) {
            this.preferenceStore.setInt(DEPOSITS_TOOLTIP_DISPLAYED_TIMES, value)
        }

    /**
     * The epoch fallback means "never shown", which never counts as within the last 14 days.
     */
    private var lastDisplayed: DateTime
        get() {
            return DateTime.parse(this.preferenceStore.getString(DEPOSITS_TOOLTIP_LAST_DISPLAYED,
                DateTime(0).toString()))
        }
        set(value) {
            this.preferenceStore.setString(DEPOSITS_TOOLTIP_LAST_DISPLAYED, value.toString())
        }

    // Shown at most twice, no more than once per two weeks, and only to users registered over a day before.
    override fun startPresenting() {
        // This check uses >=, so after the second show the tooltip stays hidden for good.
        val activationCountExceedsLimit = this.activationCount >= 2

        // Example: last shown on day 10 and now is day 20, so the cutoff is day 6; day 10 is after
        // day 6, so the tooltip is hidden.
        val haveBeenShownOverTheLastTwoWeeks = this.lastDisplayed.isAfter(DateTime(this
                .wallClock
                .now())
            .minusDays(14))

        // The comparison is strict: a registration exactly 24 hours ago does not count yet.
        val hasBeenRegisteredForMoreThanOneDay = this.registrationTime.isBefore(DateTime(this
                .wallClock
                .now())
            .minusDays(1))

        // If any single condition holds, the tooltip is hidden; a signup in this session blocks it
        // even when the stored time is old.
        if (activationCountExceedsLimit ||
            haveBeenShownOverTheLastTwoWeeks ||
            this.signupHappenedThisSession ||
            !hasBeenRegisteredForMoreThanOneDay) {
            this.view.hide()
        } else {
            this.view.show()

            // The show is recorded only after view.show(), so a hidden result never uses up one of
            // the two allowed shows.
            this.lastDisplayed = DateTime(this.wallClock.now())
            this.activationCount += 1
        }
    }

    override fun onTooltipClick() {
        this.view.hide()
        // The step sent is the stored step minus one; for example, a stored 3 sends 2, and an
        // absent value gives -2.
        val step = (preferenceStore.getInt("show_onboarding_tutorial_step", -1) ?: -1) - 1
        analyticsTrackingService.sendEvent(
            Event.FreeTutorial.FreeTutorialLeaveEvent(step)
        )
        // Switches off the onboarding tutorial and resets its step to the -1 sentinel that was
        // read above.
        preferenceStore.setBoolean("show_onboarding_tutorial",false)
        preferenceStore.setInt("show_onboarding_tutorial_step", -1)
    }

    /**
     * After this call, Registered events no longer update registrationTime or the session flag.
     */
    override fun stop() = this.authenticationEventSubscription.dispose()
}
