/*
 * Decides from persisted preferences whether the deposits tooltip is shown each time presenting
 * starts. The display count, last display time and registration time are kept in PreferenceStore,
 * the times as Joda ISO strings, and are accessed through private properties. A registration seen
 * on the authentication event stream during this session suppresses the tooltip. That subscription
 * starts when the presenter is constructed and lasts until stop disposes it.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.deposit.tooltip

import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract
import com.valvalio.android.logging.log

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import org.joda.time.DateTime

/**
 * Detects if the tooltip needs to be displayed and does housekeeping on itself.
 */
class DepositTooltipPresenter @Inject constructor(
    private val view: TooltipContract.View,
    private val preferenceStore: PreferenceStore,
    val wallClock: WallClock,
    authenticationService: AuthenticationService,
    private val scheduler: Scheduler
) : TooltipContract.UserActionsListener {

    companion object {
        private const val DISPLAYED_TIMES_PREF = "DEPOSITS_TOOLTIP_DISPLAYED_TIMES"
        private const val LAST_DISPLAYED_TIME_PREF = "DEPOSITS_TOOLTIP_LAST_DISPLAYED"
        private const val REGISTRATION_TIME_PREF = "DEPOSITS_TOOLTIP_REGISTRATION_TIME"

        private const val MAX_DISPLAY_TIMES = 2L
        private const val DISPLAY_GRACE_PERIOD_DAYS = 14L
        private const val REGISTRATION_NOTICE_DELAY_DAYS = 1L
    }

    /**
     * Held only in memory, so this suppression lasts for this presenter instance, while
     * registrationTime is also persisted.
     */
    private var signupHappenedThisSession = false

    private val authenticationEventSubscription: Disposable = authenticationService
        .events
        .observeOn(scheduler)
        .subscribe {
            // Runs on the injected scheduler because of observeOn, not necessarily on the thread
            // that calls startPresenting.
            if (it is AuthenticationService.Event.Registered) {
                log.v("Noticed that signup happened this session, going to inhibit the payments intro dialog.")
                registrationTime = DateTime(wallClock.now())
                signupHappenedThisSession = true
            }
        }

    override fun startPresenting() {
        val limitReached = activationCount >= MAX_DISPLAY_TIMES
        // Missing preferences fall back to the epoch, so a tooltip never shown lies outside the
        // 14-day grace period.
        val withinGracePeriod = lastDisplayed.isAfter(
            DateTime(wallClock.now()).minusDays(DISPLAY_GRACE_PERIOD_DAYS.toInt())
        )

        // True once the stored registration time is more than one day old, and also when none is
        // stored, since the epoch default is used.
        val tooEarly = registrationTime.isBefore(
            DateTime(wallClock.now()).minusDays(REGISTRATION_NOTICE_DELAY_DAYS.toInt())
        )

        // Example: a first call with nothing stored shows the tooltip and sets the count to 1.
        // Calls within the next 14 days hide it. After that it shows again and the count becomes
        // 2, after which it stays hidden.
        if (!limitReached && !withinGracePeriod && tooEarly && !signupHappenedThisSession) {
            view.show()
            lastDisplayed = DateTime(wallClock.now())
            activationCount += 1
        } else {
            view.hide()
        }
    }

    override fun onTooltipClick() {
        view.hide()
    }

    override fun stop() = authenticationEventSubscription.dispose()

    private var registrationTime: DateTime
        get() = DateTime.parse(preferenceStore.getString(
            REGISTRATION_TIME_PREF,
            DateTime(0L).toString()
        ))
        set(value) = preferenceStore.setString(REGISTRATION_TIME_PREF, value.toString())

    private var activationCount: Int
        get() = preferenceStore.getInt(DISPLAYED_TIMES_PREF, 0)!!
        set(value) = preferenceStore.setInt(DISPLAYED_TIMES_PREF, value)

    private var lastDisplayed: DateTime
        get() = DateTime.parse(preferenceStore.getString(LAST_DISPLAYED_TIME_PREF, DateTime(0L).toString()))
        set(value) = preferenceStore.setString(LAST_DISPLAYED_TIME_PREF, value.toString())
}
