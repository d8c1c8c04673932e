/*
 * Drives the preview screen for an estimate by extending the shared document preview presenter
 * with estimate-specific behaviour. onDocumentLoad caches the estimate's approval status and shows
 * it in the status bar. Choosing a new status in the bar saves it in the background, then either
 * reverts the bar or updates the cached status. The convert-to-invoice speed dial item is handled
 * here, and every other item goes to the base class. The cached status has to be set by
 * onDocumentLoad before any status save finishes, because both the success and the error paths
 * read or overwrite it.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import android.content.SharedPreferences

import androidx.annotation.VisibleForTesting
import androidx.core.content.edit

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.DocumentService
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.list.estimate.EstimateStatus
import com.valvalio.android.brarelia.domain.document.status.DocumentStatusRepository
import com.valvalio.android.brarelia.domain.document.sync.EstimateSyncNetworkClient
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksSyncRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.lib.BusEvent
import com.valvalio.android.brarelia.lib.RxBus
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.valvalio.android.brarelia.presentation.controllers.ratings.utils.RatingUtils
import com.valvalio.android.brarelia.presentation.views.StatusBar
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import io.reactivex.Scheduler
import io.reactivex.Single

import javax.inject.Inject

import unnamed.subscribeBy

class EstimatePreviewPresenter @Inject constructor(
    view: DocumentPreviewContract.View,
    documentId: Long,
    docNumber: String,
    userSettingsRepository: UserSettingsRepository,
    val userPreferenceStore: PreferenceStore,
    private val documentService: DocumentService,
    private val estimateSyncNetworkClient: EstimateSyncNetworkClient,
    private val documentStatusRepository: DocumentStatusRepository,
    preferenceStore: PreferenceStore,
    quickbooksSyncRepo: QuickbooksSyncRepository,
    paymentsProviderService: PaymentsProviderService,
    analyticsTrackingService: AnalyticsTrackingService,
    lifecycleProvider: LifecycleScopeProvider<*>,
    mainScheduler: Scheduler,
    bgScheduler: Scheduler,
    val brareliaExperiment: Experiment,
    brareliaProUseCase: BrareliaProUseCase,
    paymentOptionsRepository: PaymentOptionsRepository,
    userRepository: UserRepository,
    private val sharedPreferences: SharedPreferences,
    authenticationService: AuthenticationService

) : DocumentPreviewPresenter<DocumentPreviewContract.View>(
    view,
    documentId,
    docNumber,
    userSettingsRepository,
    userPreferenceStore,
    documentService,
    preferenceStore,
    quickbooksSyncRepo,
    paymentsProviderService,
    analyticsTrackingService,
    lifecycleProvider,
    mainScheduler,
    bgScheduler,
    brareliaExperiment,
    brareliaProUseCase,
    paymentOptionsRepository,
    userRepository,
    authenticationService
) {

    // region DocumentPreviewPresenter
    companion object {
        /**
         * SharedPreferences key for a counter of estimates set to APPROVED from the status bar.
         * The counter is read and incremented after each successful approval save.
         */
        private const val PREF_APPROVED_ESTIMATE_COUNT = "ESTIMATE_MANUALLY_APPROVED"

    }

    /**
     * Last approval status known to be saved. It is set on load and after each successful status
     * save, and it restores the bar when a save fails. As a lateinit, reading it before
     * onDocumentLoad throws.
     */
    private lateinit var approvalStatus: EstimateStatus
    /**
     * Replaces the base class's QuickBooks sync click event with the estimate variant.
     */
    override val quickbooksSyncClickedEvent = Event.EstimateQuickbooksSyncClicked()

    /**
     * Kept as fields so tests can reach them. The conversion chain and the status-save chain
     * subscribe on bgScheduler and deliver results on mainScheduler.
     */
    @VisibleForTesting
    internal val mainScheduler: Scheduler = mainScheduler

    @VisibleForTesting
    internal val bgScheduler: Scheduler = bgScheduler

    /**
     * Reads the onboarding tutorial step and falls back to -1 when the store returns null. Because
     * -1 never equals 11, a missing step never triggers the credit during conversion.
     */
    @VisibleForTesting
    internal fun getTutorialStep(): Int =
        preferenceStore.getInt("show_onboarding_tutorial_step", -1) ?: -1

    override fun onDocumentLoad(document: Document) {
        approvalStatus = document.approvalStatus
        view.showStatusBar(getStatusBar(approvalStatus))
    }

    /**
     * Sync scheduling goes to the estimate-specific network client, keyed by this document's id.
     */
    override fun scheduleDocumentSync() = estimateSyncNetworkClient.scheduleForSync(documentId)

    override fun unscheduleDocumentSync() = estimateSyncNetworkClient.unscheduleForSync(documentId)

    /**
     * Intercepts only ConvertToInvoice. Conversion runs inside the verifyUserDocLimit callback,
     * and bestEffortExecuteAction supplies the estimate that is converted.
     */
    override fun speedDialItemClick(speedDialItem: DocumentPreviewContract.DocPreviewSpeedDialItem) {
        if (speedDialItem == DocumentPreviewContract.DocPreviewSpeedDialItem.ConvertToInvoice) {
            verifyUserDocLimit {
                bestEffortExecuteAction({ estimate ->
                    documentService.generateInvoiceFromEstimate(estimate)
                        .flatMap { invoice ->
                            if (showTutorial && getTutorialStep() == 11) {
                                // While the tutorial is showing and at step 11, a credit is
                                // applied before the invoice is passed on unchanged. At any other
                                // step the invoice is forwarded directly. A failed credit goes to
                                // onError like a failed conversion.
                                saveDocumentUseCase.applyCredit()
                                    .flatMap { Single.just(invoice) }
                            } else {
                                Single.just(invoice)
                            }
                        }
                        .subscribeOn(bgScheduler)
                        .observeOn(mainScheduler)
                        .bindProgressIndicators(view)
                        .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                        .subscribeBy(
                            onSuccess = { invoice ->
                                with(RxBus) {
                                    // Broadcasts that an invoice was created from an estimate and
                                    // that banners should reload, before navigating to the invoice
                                    // preview.
                                    send(BusEvent.EstimateToInvoiceCreated)
                                    send(BusEvent.ReloadBannerEvent)
                                }
                                view.goToInvoicePreview(invoice)
                            },
                            onError = { throwable ->
                                view.cannotGenerateInvoice(throwable)
                            }
                        )
                })
            }
        } else {
            // Every other speed dial item keeps the base class behaviour.
            super.speedDialItemClick(speedDialItem)
        }
    }

    override fun onBrareliaProModelAvailable(brareliaProModel: BrareliaProModel) {}
    // endregion

    override fun onStatusBarClicked(status: StatusBar.Status) {
        // A click only logs an analytics event with the status string lowercased. Nothing is saved
        // here, since saving happens in onStatusBarChanged.
        analyticsTrackingService.sendEvent(
            Event.EstimateStatusBarEvent.EstimateStatusBarClicked(
                documentId,
                status.toString().toLowerCase()
            )
        )
    }

    /**
     * Logs the newly selected status, then saves it for this estimate in the background.
     */
    override fun onStatusBarChanged(status: StatusBar.Status) {
        analyticsTrackingService.sendEvent(
            Event.EstimateStatusBarEvent.EstimateStatusBarSelected(
                documentId,
                status.toString().toLowerCase()
            )
        )

        // On failure a toast is shown and the bar is reset to the cached approvalStatus. On
        // success the cache takes the new status. Both callbacks run on mainScheduler and are
        // disposed with the lifecycle scope.
        documentStatusRepository.documentStatus(
            documentId,
            DocumentType.Estimate,
            getEstimateStatus(status)
        )
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
            .subscribeBy(
                onError = {
                    view.showToast(R.string.preview_rev_failed_status_save)
                    view.showStatusBar(getStatusBar(approvalStatus))
                },
                onComplete = {
                    log.d("Successfully updated document approval status to: $status")
                    approvalStatus = getEstimateStatus(status)
                    if (status == StatusBar.Status.APPROVED) {
                        // Each successful change to APPROVED increments a stored counter that
                        // starts at 0, so the first approval stores 1 and the third stores 3.
                        val approvedSent =
                            sharedPreferences.getInt(PREF_APPROVED_ESTIMATE_COUNT, 0)
                                .inc()
                        // The KTX edit defaults to commit = false, so the write is applied
                        // asynchronously.
                        sharedPreferences.edit {
                            putInt(PREF_APPROVED_ESTIMATE_COUNT, approvedSent)
                        }
                        // The count must equal exactly 3, so only the third approval can open the
                        // ratings flow and the fourth and later ones never do. The experiment flag
                        // and RatingUtils must also allow it.
                        if (approvedSent == 3 &&
                            brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.RatingsPromptEnabled) &&
                            RatingUtils.shouldOpenRatingsFlow(userPreferenceStore)
                        ) view.openRatingsFlow()
                    }
                }
            )
    }

    /**
     * Maps the stored estimate status to the bar's status. Any other EstimateStatus value throws,
     * which would surface from onDocumentLoad or from the save error path.
     */
    private fun getStatusBar(status: EstimateStatus) =
        when (status) {
            EstimateStatus.PENDING -> StatusBar.Status.PENDING
            EstimateStatus.APPROVED -> StatusBar.Status.APPROVED
            EstimateStatus.DECLINED -> StatusBar.Status.DECLINED
            else -> throw IllegalArgumentException("Unsupported Estimate Status!" + " $status")
        }

    /**
     * Reverse mapping. As a when expression it must cover every StatusBar.Status, so it needs no
     * else branch.
     */
    private fun getEstimateStatus(status: StatusBar.Status) =
        when (status) {
            StatusBar.Status.PENDING -> EstimateStatus.PENDING
            StatusBar.Status.APPROVED -> EstimateStatus.APPROVED
            StatusBar.Status.DECLINED -> EstimateStatus.DECLINED
        }
}
