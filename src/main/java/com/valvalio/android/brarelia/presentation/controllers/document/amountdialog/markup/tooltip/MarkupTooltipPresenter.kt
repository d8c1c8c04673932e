/*
 * Decides whether the markup tooltip is shown, based on a display count, the time it was last
 * shown and the registration time, all kept in PreferenceStore. The session-only signup flag is
 * held in memory. An authentication event subscription, opened at construction, records
 * registrations, and startPresenting reads all of this to show or hide the view. stop disposes the
 * subscription and nothing resubscribes, so registrations after stop go unnoticed.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.tooltip

import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract
import com.valvalio.android.logging.log
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import org.joda.time.DateTime

class MarkupTooltipPresenter @Inject constructor(private val view: TooltipContract.View,
                                               private val preferenceStore: PreferenceStore,
                                               val wallClock: WallClock,
                                               authenticationService: AuthenticationService,
                                               private val scheduler: Scheduler

) : TooltipContract.UserActionsListener {

    /**
     * Opened in init and held only so that stop can dispose it.
     */
    private val authenticationEventSubscription: Disposable

    init {
        authenticationEventSubscription = authenticationService.events
            .observeOn(scheduler)
            .subscribe {
                when (it) {
                    is AuthenticationService.Event.Registered -> {
                        log.v("Noticed that signup happened this session, going to inhibit the payments intro dialog.")
                        // Recording the registration time also keeps the tooltip hidden in later
                        // sessions until a day has passed; the flag below covers the current
                        // session.
                        registrationTime = DateTime(wallClock.now())
                        signupHappenedThisSession = true
                    }
                }
            }
    }

    /**
     * Stored as a string. When nothing is stored it falls back to the epoch, which lets
     * delayPassed succeed for users with no recorded registration.
     */
    private var registrationTime: DateTime
        get() {
            return DateTime.parse(preferenceStore.getString(
                REGISTRATION_TIME_KEY, DateTime(0).toString())
            )
        }
        set(value) {
            preferenceStore.setString(REGISTRATION_TIME_KEY, value.toString())
        }

    /**
     * In memory only, so it lasts for this presenter's lifetime and is not shared with other
     * presenters.
     */
    private var signupHappenedThisSession = false

    private var activationCount : Int
        get() {
            // Defaults to 0 when no count is stored.
            return preferenceStore.getInt(
                ACTIVATION_COUNT_KEY,0)!!
        }
        set(value) {
            preferenceStore.setInt(ACTIVATION_COUNT_KEY, value)
        }

    private var lastDisplayed: DateTime
        get() {
            // The epoch fallback means a tooltip that has never been shown does not count as
            // recently displayed.
            return DateTime.parse(preferenceStore.getString(LAST_DISPLAYED_KEY, DateTime(0).toString()))
        }
        set(value) {
            preferenceStore.setString(LAST_DISPLAYED_KEY, value.toString())
        }
    /**
     * Example: registered 3 days ago with a count of 0 and no stored display gives show, and the
     * count becomes 1. Ten days later the last display falls within 14 days, so the tooltip is
     * hidden. Fifteen days after the first display it is shown again and the count becomes 2.
     * After that it is always hidden. Display times are recorded only when the tooltip is shown,
     * never when it is hidden.
     */
    override fun startPresenting() {
        val tooManyRepeats = activationCount >= 2
        val displayedWithinRepeatDuration = lastDisplayed.isAfter(DateTime(wallClock.now()).minusDays(14))
        val delayPassed = registrationTime.isBefore(DateTime(wallClock.now()).minusDays(1))
        if (tooManyRepeats || displayedWithinRepeatDuration || signupHappenedThisSession || !delayPassed) {
            view.hide()
        } else {
            view.show()
            lastDisplayed = DateTime(wallClock.now())
            activationCount++
        }
    }

    /**
     * Clicking only hides the tooltip. The count and last display time stay as they are.
     */
    override fun onTooltipClick() {
        view.hide()
    }

    override fun stop() = authenticationEventSubscription.dispose()

    companion object {
        private const val REGISTRATION_TIME_KEY = "MARKUP_TOOLTIP_REGISTRATION_TIME"
        private const val ACTIVATION_COUNT_KEY = "MARKUP_TOOLTIP_DISPLAYED_TIMES"
        private const val LAST_DISPLAYED_KEY = "MARKUP_TOOLTIP_LAST_DISPLAYED"
    }
}
