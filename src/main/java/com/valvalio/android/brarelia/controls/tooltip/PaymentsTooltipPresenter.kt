/*
 * Decides whether to show the payments tooltip and records how often and when it was shown.
 * startPresenting first copies legacy SharedPreferences counters into PreferenceStore. It then
 * loads payment methods on the background scheduler and applies the show rules on the main
 * scheduler, with disposal tied to the given scope. The count and timestamp are read from and
 * written to PreferenceStore on every access, and each click handler sends one analytics outcome.
 */
package com.valvalio.android.brarelia.controls.tooltip

import android.content.SharedPreferences
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import com.valvalio.android.logging.log
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.Scheduler
import javax.inject.Inject
import org.joda.time.DateTime
import unnamed.subscribeBy

class PaymentsTooltipPresenter @Inject constructor(
    private val view: PaymentsTooltipContract.View,
    private val wallClock: WallClock,
    private val tracker: AnalyticsTrackingService,
    private val getPaymentMethodViewModel: GetPaymentMethodViewModelUseCase,
    private val preferenceStore: PreferenceStore,
    private val sharedPreferences: SharedPreferences,
    private val scopeProvider: ScopeProvider,
    private val bgScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : PaymentsTooltipContract.Presenter {

    /**
     * Set by the main button so the close path that follows does not also report a dismissal; it
     * is never reset while this presenter lives.
     */
    private var learnMoreClicked = false

    var activationCount: Int
        get() {
            return preferenceStore.getInt("PAYMENTS_TOOLTIP_DISPLAYED_TIMES", 0)!!
        }
        set(value) {
            preferenceStore.setInt(
                "PAYMENTS_TOOLTIP_DISPLAYED_TIMES", value
            )
        }
    var lastDisplayed: DateTime
        get() {
            // With no stored value, the default string parses back to the epoch, which never falls
            // within the last four days.
            return DateTime.parse(
                preferenceStore.getString(
                    "PAYMENTS_TOOLTIP_LAST_DISPLAYED", DateTime(0).toString()
                )
            )
        }
        set(value) {
            preferenceStore.setString("PAYMENTS_TOOLTIP_LAST_DISPLAYED", value.toString())
        }

    /**
     * Shows only when not hidden, at least one payment method exists, none has
     * settingDocumentToggleDefaultOn, fewer than five prior showings occurred, and there was no
     * showing in the last four days. For example, count 2 last shown three days ago hides it,
     * while count 4 last shown five days ago shows it and raises the count to 5, after which it
     * stays hidden.
     */
    fun startPresenting(hidden: Boolean) {
        // In case the new preference values are not set yet, take the legacy shared preference values
        // and store them in the new preference fields
        migrateLegacySharedPreferencesIfNeeded()

        // Check if the payments tooltip was displayed recently and that it was activated less than 5 times
        getPaymentMethodViewModel.execute()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribeBy(
                onSuccess = { paymentMethods ->
                    val defaultOn = paymentMethods.any { it.settingDocumentToggleDefaultOn }
                    val introHasNotReachedMax = activationCount < 5
                    val introRecentlyDisplayed = activationCount > 0 && lastDisplayed.isAfter(DateTime(wallClock.now()).minusDays(4))
                    if (!hidden && !paymentMethods.isEmpty() && !defaultOn && introHasNotReachedMax && !introRecentlyDisplayed) {
                        view.show()
                        lastDisplayed = DateTime(wallClock.now())
                        activationCount += 1
                    } else {
                        view.hide()
                    }
                },
                onError = {
                    log.e("Failed to determine to show payments tooltip or not: $it")
                }
            )
    }

    fun onCloseClick() {
        view.hide()
        if (!learnMoreClicked) {
            tracker.sendEvent(Event.PaymentsTooltipTrack(Event.PaymentsTooltipOutcome.Dismissed))
        }
    }

    fun onMainButtonClick() {
        learnMoreClicked = true
        view.callListener()
        tracker.sendEvent(Event.PaymentsTooltipTrack(Event.PaymentsTooltipOutcome.LearnMore))
        onCloseClick()
    }

    private fun migrateLegacySharedPreferencesIfNeeded() {
        // Runs whenever the new count key is absent; the legacy timestamp is read as epoch
        // milliseconds.
        if (!preferenceStore.hasStoredValue("PAYMENTS_TOOLTIP_DISPLAYED_TIMES")) {
            activationCount = sharedPreferences.getInt(
                "TOOLTIP_DISPLAYED_TIMES", 0
            )
            lastDisplayed = DateTime(
                sharedPreferences.getLong("TOOLTIP_LAST_DISPLAYED", 0)
            )
        }
    }
}
