/*
 * Drives the QuickBooks sync settings screen, deciding which sync, subscription and info views to
 * show from remote status, settings and billing data. start loads the QuickBooks status, then the
 * sync settings when the connection is authenticated, and after that checks billing features to
 * choose among subscribed, intro and expired screens. When subscribed and authenticated, it loads
 * subscription details to set the end or renewal date and the subscription button. Each Rx chain
 * subscribes on scheduler, delivers on mainScheduler, drives the view's progress indicators and is
 * disposed with lifecycleScopeProvider. qbStatus, userSubscription and syncOptions are shared
 * state, so start must deliver results before the click handlers that read them.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks

import com.valvalio.android.brarelia.ApplicationError
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.Severity
import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository
import com.valvalio.android.brarelia.domain.billing.EnabledFeature
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.billing.NamedPlanProvider
import com.valvalio.android.brarelia.domain.billing.RenewalFailureReason
import com.valvalio.android.brarelia.domain.billing.UserFeature
import com.valvalio.android.brarelia.domain.billing.UserFeatureSubscription
import com.valvalio.android.brarelia.domain.quickbooks.QbSettings
import com.valvalio.android.brarelia.domain.quickbooks.QbStatus
import com.valvalio.android.brarelia.domain.quickbooks.QbSync
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksSyncRepository
import com.valvalio.android.brarelia.domain.quickbooks.SyncStatus
import com.valvalio.android.brarelia.domain.quickbooks.UpdateSettingsSync
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.uber.autodispose.autoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Maybe
import io.reactivex.Scheduler
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import unnamed.subscribeBy
import javax.inject.Inject
import javax.inject.Named

class QuickbooksSyncPresenter @Inject constructor(
    private val view: QuickbooksSyncContract.View,
    private val quickbooksSyncRepository: QuickbooksSyncRepository,
    private val billingFeatureRepository: BillingFeatureRepository,
    @Named("qb") private val badgeService: BadgingService,
    private val prefStore: PreferenceStore,
    private val errorService: IErrorService,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val scheduler: Scheduler,
    private val mainScheduler: Scheduler
) : QuickbooksSyncContract.Presenter {

    /**
     * Assigned inside start's flatMapMaybe; every later reader, including the click handlers,
     * throws UninitializedPropertyAccessException if the status has not arrived yet.
     */
    private lateinit var qbStatus: QbStatus
    /**
     * Set only in showSubscribedStatus, so onSubscriptionRowClicked needs a subscribed,
     * authenticated user whose subscription details have loaded.
     */
    private lateinit var userSubscription: UserFeatureSubscription

    /**
     * Replaced with the loaded settings' sync list and sent back as-is by saveUserSyncSettings.
     */
    internal var syncOptions: List<QbSync> = emptyList()

    override fun start() {
        badgeService.dismissBadge()

        // lastOrError keeps only the final status emission and errors if none arrives. An
        // unauthenticated connection maps to an empty Maybe, which ends in onComplete instead of
        // onSuccess. Both paths then check the subscription, but only onSuccess fills syncOptions
        // and the sync screen. On error the authentication screen is shown before the failure is
        // rethrown.
        quickbooksSyncRepository.getStatus()
                .lastOrError()
                .flatMapMaybe {
                    // Stored before branching so both the onComplete and onSuccess callbacks can
                    // read the connection state and lastSync.
                    qbStatus = it

                    if (it.connection.authenticated) {
                        quickbooksSyncRepository.getSettings().lastElement()
                    } else {
                        Maybe.empty<QbSettings>()
                    }
                }
                .subscribeOn(scheduler)
                .observeOn(mainScheduler)
                .bindProgressIndicators(view)
                .autoDispose(lifecycleScopeProvider)
                .subscribeBy(
                        onError = {
                            view.showAuthenticationScreen()
                            reportUnexpectedBehaviour(it)
                        },
                        onComplete = { checkFeatureSubscription(qbStatus.connection.authenticated) },
                        onSuccess = {
                            syncOptions = it.sync
                            updateUserScreen()

                            checkFeatureSubscription(qbStatus.connection.authenticated)
                        }
                )
    }

    private fun checkFeatureSubscription(qbAuthenticated: Boolean) {
        // A failed feature lookup becomes an empty list, which counts as not subscribed, so the
        // user sees the intro or expired screen instead of an error; onError is therefore left
        // empty.
        billingFeatureRepository.getUserFeatures()
                .onErrorReturn { emptyList<UserFeature>() }
                // (subscribed to the QuickBooks feature itself, QuickBooks sync enabled through a Pro plan)
                .map {
                    // Only the first entry with the QuickbooksSync name is checked; if none exists
                    // the direct subscription counts as false.
                    val qbFeature = it.firstOrNull { it.name == NamedBillingFeature.QuickbooksSync.value }?.subscribed ?: false
                    // A plan counts only when it is subscribed and its enables list contains
                    // QUICKBOOKS_SYNC.
                    val featureThroughPlan = it.filter {
                        it.name == NamedBillingFeature.BrareliaPro.value || it.name == NamedBillingFeature.BrareliaProElite.value
                    }
                            .any { it.subscribed && it.enables.contains(EnabledFeature.QUICKBOOKS_SYNC) }

                    Pair(qbFeature, featureThroughPlan)
                }
                .subscribeOn(scheduler)
                .observeOn(mainScheduler)
                .bindProgressIndicators(view)
                .autoDispose(lifecycleScopeProvider)
                .subscribeBy(
                        onSuccess = {
                            val (subcribedThroughQb, subcribedThroughPlan) = it
                            val subscribed = subcribedThroughQb || subcribedThroughPlan

                            if (subscribed && qbAuthenticated) {
                                // The four branches cover every subscribed/authenticated pair. For
                                // example, a Pro plan with QuickBooks enabled plus an
                                // authenticated connection gives (false, true), so subscribed is
                                // true and showSubscribedStatus(false) loads the BrareliaPro
                                // subscription.
                                showSubscribedStatus(subcribedThroughQb)
                            } else if (subscribed && !qbAuthenticated) {
                                view.showSubscriptionIntroScreen(true)
                            } else if (!subscribed && qbAuthenticated) {
                                view.showSubscriptionExpired(qbStatus.lastSync)
                            } else if (!subscribed && !qbAuthenticated) {
                                view.showSubscriptionIntroScreen(false)
                            }
                        },
                        onError = {}
                )
    }

    private fun showSubscribedStatus(subscribedThroughQb: Boolean) {
        // The directly bought QuickBooks feature is queried when present; otherwise the
        // BrareliaPro feature is queried.
        billingFeatureRepository.getUserFeatureSubscription(if (subscribedThroughQb) {
            NamedBillingFeature.QuickbooksSync
        } else {
            NamedBillingFeature.BrareliaPro
        })
                .subscribeOn(scheduler)
                .observeOn(mainScheduler)
                .bindProgressIndicators(view)
                .autoDispose(lifecycleScopeProvider)
                .subscribeBy(
                        onError = { errorService.handleHeadlessApplicationException(it) },
                        onSuccess = {
                            if (it.cancellationDate != null) {
                                // A set cancellationDate means the subscription will not renew, so
                                // validTill is shown as its end date; a null validTill shows
                                // neither date.
                                it.validTill?.toString(DATE_FORMAT)?.let { validDate -> view.showSubscriptionEnds(validDate) }
                            } else {
                                it.validTill?.toString(DATE_FORMAT)?.let { validDate -> view.showSubscriptionRenews(validDate) }
                            }

                            userSubscription = it

                            when (userSubscription.renewalFailureReason) {
                                // These reasons replace the subscribed view with the expired view
                                // and return before a subscription button is shown; the end or
                                // renewal date was already sent to the view above.
                                RenewalFailureReason.Cancelled,
                                RenewalFailureReason.PaymentFailure -> {
                                    view.showSubscriptionExpired(qbStatus.lastSync)
                                    return@subscribeBy
                                }
                                else -> {}
                            }

                            when (userSubscription.plan.provider) {
                                // Only Play Store plans get the manage button; any other provider
                                // gets the view button.
                                NamedPlanProvider.PlayStore -> view.showManageSubscriptionButton()
                                else -> view.showViewSubscriptionButton()
                            }
                        }
                )
    }

    /**
     * The optional info box and the sync state are set before the options list, and the whole
     * screen is redrawn last.
     */
    private fun updateUserScreen() {
        includeInitialBoxIfNotDismissed()
        updateSyncButtonAndInfo()

        view.showUserSyncOptions(syncOptions)
        view.refreshScreen()
    }

    private fun includeInitialBoxIfNotDismissed() {
        if (!wasInitialInfoDismissed()) {
            // The !! throws a NullPointerException if the status has no nextSync or frequency.
            view.showInitialInfoBox(qbStatus.nextSync?.frequency!!)
        }
    }

    /**
     * Reads the flag that onInitialInfoBoxClosed writes; it defaults to false, so the box shows
     * until the user closes it.
     */
    private fun wasInitialInfoDismissed() = prefStore.getBoolean("INITIAL_INFO_BOX_DIPLAYED", false)!!

    private fun updateSyncButtonAndInfo() {
        val syncTime = qbStatus.lastSync?.syncTime
        // A missing nextSync is treated as zero items waiting.
        val totalCount = qbStatus.nextSync?.totalCount ?: 0

        // Only a sync time after the epoch counts as a real previous sync; null or epoch times go
        // to the never-synced branch. Example: SUCCEEDED with totalCount 3 shows the Sync Now
        // button with that time and a successful last-sync line.
        if (syncTime != null && syncTime.isAfter(DateTime(0L))) {
            when (qbStatus.lastSync?.status) {
                // PROCESSING shows progress without a last-sync line, and unlisted statuses leave
                // the view unchanged.
                SyncStatus.PROCESSING -> view.showSyncInProgress()
                SyncStatus.SUCCEEDED -> {
                    if (totalCount == 0) {
                        view.showAllSynced(syncTime.toString(DATE_TIME_FORMAT))
                    } else {
                        view.showSyncNow(syncTime)
                    }

                    updateLastSyncInfo(true)
                }
                SyncStatus.FAILED -> {
                    view.showSyncError()
                    updateLastSyncInfo(false)
                }
                else -> {}
            }
        } else {
            if (totalCount == 0) {
                view.showNothingToSync()
            } else {
                view.showSyncNow(null)
            }
        }
    }

    private fun updateLastSyncInfo(successful: Boolean) {
        val syncTime = qbStatus.lastSync?.syncTime

        // Repeats the epoch check so no placeholder time is ever shown as the last sync.
        if (syncTime != null && syncTime.isAfter(DateTime(0L))) {
            view.showLastSync(syncTime.toString(DATE_TIME_FORMAT), successful)
        }
    }

    override fun saveUserSyncSettings() {
        // Each option keeps only its id and value, and the third field is sent as null.
        val userSettings = syncOptions.map { QbSync(it.id, it.value, null) }
                .run { UpdateSettingsSync(this) }

        // The screen closes only after the update completes; a failure leaves it open and is
        // rethrown.
        quickbooksSyncRepository.updateSettings(userSettings)
                .subscribeOn(scheduler)
                .observeOn(mainScheduler)
                .bindProgressIndicators(view)
                .autoDispose(lifecycleScopeProvider)
                .subscribeBy(
                        onError = { reportUnexpectedBehaviour(it) },
                        onComplete = { view.close() }
                )
    }

    override fun onSyncButtonClicked() {
        // doOnSubscribe shows the in-progress state as soon as the request is subscribed, before
        // any result arrives. Completion does nothing further.
        quickbooksSyncRepository.initiateSync()
                .subscribeOn(scheduler)
                .observeOn(mainScheduler)
                .doOnSubscribe { view.showSyncInProgress() }
                .bindProgressIndicators(view)
                .autoDispose(lifecycleScopeProvider)
                .subscribeBy(
                        onError = { reportUnexpectedBehaviour(it) },
                        onComplete = {}
                )
    }

    private fun reportUnexpectedBehaviour(throwable: Throwable) {
        // Throws instead of returning; the lambda builds a Low-severity ApplicationError from the
        // throwable's message and the throwable itself.
        throw errorService.applicationErrorForException(throwable) {
            ApplicationError(throwable.message, Severity.Low, throwable)
        }
    }

    override fun onInitialInfoBoxClosed() {
        prefStore.setBoolean("INITIAL_INFO_BOX_DIPLAYED", true)
        view.hideInitialInfoBox()
    }

    override fun onQuestionMarkClicked() {
        view.showSyncInfoDialog()
    }

    override fun onLearnHowToSyncClicked() {
        view.openSyncFaq()
    }

    override fun onErrorBoxClicked() {
        // A status without lastSync opens the error screen with an empty list.
        val errors = qbStatus.lastSync?.errors ?: emptyList()
        view.showSyncedErrorScreen(errors)
    }

    override fun onSubscriptionRowClicked() {
        when (userSubscription.plan.provider) {
            NamedPlanProvider.PlayStore -> view.openPlayStoreSubscriptionManagement()
            else -> view.openSubscriptionView()
        }
    }

    companion object {
        /**
         * Formats use a 12-hour clock with an AM/PM marker for date-times and a four-digit year
         * for plain dates.
         */
        private val DATE_TIME_FORMAT = DateTimeFormat.forPattern("MM/dd/yy hh:mm a")!!
        private val DATE_FORMAT = DateTimeFormat.forPattern("MM/dd/yyyy")!!
    }
}
