/*
 * Decides whether a QuickBooks badge shows, publishing true or false through a subject that starts
 * at false. Each subscription to state runs start, which reads the first company and, only after
 * the head-start period, fetches the sync status. If the connection is authenticated, it then
 * checks the subscription, and showBadgeIfNecessary picks the outcome. A persisted flag records
 * that the screen was shown; dismissBadge sets it and emits false, and an authenticated active
 * subscription clears it again.
 */
package com.valvalio.android.brarelia.domain.quickbooks

import android.annotation.SuppressLint
import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.domain.settings.Company
import com.valvalio.android.brarelia.domain.settings.CompanyRepository
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import javax.inject.Inject
import org.joda.time.DateTime

@SuppressLint("CheckResult")
class QuickbooksBadgeService @Inject
constructor(
        private val quickbooksSyncRepository: QuickbooksSyncRepository,
        private val companyRepository: CompanyRepository,
        preferenceStore: PreferenceStore,
        private val wallClock: WallClock,
        private val scheduler: Scheduler
) : BadgingService() {
    // Lateinit, so it must be assigned (as below in requestQuickbooksStatus) before
    // showBadgeIfNecessary or showBadgeIfSyncFailed read it.
    private lateinit var qbStatus: QbStatus

    // toSerialized orders onNext calls that come from the scheduler and from dismissBadge on other
    // threads.
    private val subject: Subject<Boolean> = BehaviorSubject.createDefault(false).toSerialized()
    // Stored in preferences with a default of false, so it persists across app restarts.
    private var wasQbScreenDisplayed by DelegatedPreference(preferenceStore, "QB_SCREEN_DISPLAYED", false)

    // doOnSubscribe runs start for every subscriber, so each subscription repeats the whole check.
    override val state: Observable<Boolean> get() = subject.doOnSubscribe { start() }

    override fun dismissBadge() {
        // Once set, unauthenticated or failed checks stop showing the badge until
        // resetScreenDisplayedFlag clears it.
        wasQbScreenDisplayed = true
        subject.onNext(false)
    }

    private fun start() {
        // Only the first emitted company is used; an error emits false.
        companyRepository.get()
                .firstElement()
                .subscribeBy(
                        onError = {
                            subject.onNext(false)
                        },
                        onSuccess = { company ->
                            if (hasHeadStartPeriodPassed(company)) {
                                requestQuickbooksStatus()
                            }
                        }
                )
    }

    private fun hasHeadStartPeriodPassed(company: Company): Boolean {
        val currentTime = DateTime(wallClock.now())
        // Example: a company created on day 0 gives a minimumDate of day 30; before then no status
        // is requested and the subject keeps its last value.
        val minimumDate = DateTime(company.createdAt).plusDays(REGISTRATION_OFFSET_IN_DAYS)

        return currentTime.isAfter(minimumDate)
    }

    private fun requestQuickbooksStatus() {
        quickbooksSyncRepository.getStatus()
                .observeOn(scheduler)
                .subscribe({
                    // Stored before processing because showBadgeIfNecessary reads this field
                    // later.
                    qbStatus = it
                    processStatusResponse(it)
                }, {
                    // A failed status fetch is handled like an unauthenticated connection.
                    showBadgeIfScreenNotDisplayed()
                })
    }

    private fun processStatusResponse(qbStatus: QbStatus) {

        if (qbStatus.connection.authenticated) {
            // The subscription check runs only for authenticated connections.
            requestSubscriptionStatus()
        } else {
            showBadgeIfScreenNotDisplayed()
        }
    }

    private fun requestSubscriptionStatus() {
        quickbooksSyncRepository.hasValidSubscription()
                .observeOn(scheduler)
                .subscribeBy(
                        onError = {
                            showBadgeIfNecessary(false)
                        },
                        onSuccess = {
                            showBadgeIfNecessary(it)
                        }
                )
    }

    private fun showBadgeIfNecessary(qbSubscriptionActive: Boolean) {
        when {
            // Clearing the flag means a later disconnect shows the badge again.
            qbSubscriptionActive && qbStatus.connection.authenticated -> {
                resetScreenDisplayedFlag()
                showBadgeIfSyncFailed()
            }
            // Emits true without checking the screen flag.
            qbSubscriptionActive && !qbStatus.connection.authenticated -> subject.onNext(true)
            else -> showBadgeIfScreenNotDisplayed()
        }
    }

    private fun resetScreenDisplayedFlag() {
        wasQbScreenDisplayed = false
    }

    private fun showBadgeIfSyncFailed() {

        qbStatus.lastSync.let {
            // A null lastSync also shows the badge; otherwise nothing is emitted, so the subject
            // keeps its previous value.
            if (it == null || it.hasFailed()) {
                subject.onNext(true)
            }
        }
    }

    private fun showBadgeIfScreenNotDisplayed() {
        if (!wasQbScreenDisplayed) {
            subject.onNext(true)
        }
    }

    companion object {
        /**
         * Days after company creation before any status request is made.
         */
        const val REGISTRATION_OFFSET_IN_DAYS = 30
    }
}
