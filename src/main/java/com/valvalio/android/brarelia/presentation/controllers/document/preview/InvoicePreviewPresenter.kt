/*
 * Drives the invoice preview screen on top of DocumentPreviewPresenter, passing most constructor
 * dependencies straight to the base class. It adds invoice sync scheduling through
 * InvoiceSyncNetworkClient and handles the SMS, payments and change-order speed dial actions.
 * After a document loads, it shows the change-order tooltip and badge unless the payment reminder
 * tutorial is active. Opening the speed dial then stores in preferences that the badge has been
 * seen. The pro model comes in through onBrareliaProModelAvailable and is read later, when a
 * change order is opened.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import com.valvalio.android.brarelia.application.DocumentService
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.sync.InvoiceSyncNetworkClient
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksSyncRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Completable
import io.reactivex.Scheduler
import unnamed.subscribeBy
import javax.inject.Inject

/**
 * prepareChangeOrderTooltip compares timesUserHasSeenChangeOrderTooltip against this limit with a
 * strict less-than. With a count of 0 or 1 the tooltip appears, and with 2 or more it does not.
 */
val MAX_TIMES_CHO_TOOLTIP_IS_ALLOWED = 2

/**
 * Only the sync client, payment options repository, tutorial flag and the two schedulers are kept
 * as properties here. Both userPreferenceStore and preferenceStore are passed to the base, and the
 * badge flag below is stored in preferenceStore.
 */
class InvoicePreviewPresenter @Inject constructor(
        invoiceView: InvoicePreviewContract.View,
        docId: Long,
        docNum: String,
        userSettingsRepository: UserSettingsRepository,
        userPreferenceStore: PreferenceStore,
        documentService: DocumentService,
        private val invoiceSyncNetworkClient: InvoiceSyncNetworkClient,
        internal val paymentOptionsRepository: PaymentOptionsRepository,
        private val showPaymentReminderTutorial: Boolean,
        preferenceStore: PreferenceStore,
        quickbooksSyncRepo: QuickbooksSyncRepository,
        paymentsProviderService: PaymentsProviderService,
        analyticsTrackingService: AnalyticsTrackingService,
        lifecycleProvider: LifecycleScopeProvider<*>,
        internal val mainScheduler: Scheduler,
        internal val bgScheduler: Scheduler,
        brareliaExperiment: Experiment,
        brareliaProUseCase: BrareliaProUseCase,
        userRepository: UserRepository,
        authenticationService: AuthenticationService)
    : DocumentPreviewPresenter<InvoicePreviewContract.View>(invoiceView,
                                                            docId,
                                                            docNum,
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

    // Set to true in onDocumentLoad and never reset within this class.
    private var documentLoaded = false
    // Stays null until onBrareliaProModelAvailable runs. A change order opened before then gets a
    // null behavior.
    // Kept in the preference store under this key with a default of false, so it outlives this
    // presenter. Once it is true, the badge is never shown again.
    private var userHasSeenChangeOrderBadge: Boolean by DelegatedPreference(
            preferenceStore,
            "USER_HAS_SEEN_CHANGE_ORDER_BADGE",
            false
    )

    // Supplies the analytics event that the base presenter sends when QuickBooks sync is clicked.
    override val quickbooksSyncClickedEvent: Event.EstimateQuickbooksSyncClicked = Event.EstimateQuickbooksSyncClicked()

    // Each call repeats the tooltip and badge checks, so the tooltip count and badge flag in
    // effect at that moment decide what appears.
    override fun onDocumentLoad(document: Document) {
        documentLoaded = true
        showChangeOrderBadgeAndTooltip()
    }

    // Scheduling is keyed by the documentId held in the base presenter. Subscribing to the
    // returned Completable is left to the caller.
    override fun scheduleDocumentSync(): Completable {
        return invoiceSyncNetworkClient.scheduleForSync(documentId)
    }

    override fun unscheduleDocumentSync(): Completable {
        return invoiceSyncNetworkClient.unscheduleForSync(documentId)
    }

    // Writes to the base class's brareliaProModel property, which the ChangeOrder branch of
    // speedDialItemClick reads to look up the CHANGE_ORDERS behavior.
    override fun onBrareliaProModelAvailable(brareliaProModel: BrareliaProModel) {
        this.brareliaProModel = brareliaProModel
    }

    // SMS, Payments and ChangeOrder are handled here, and every other item is passed to the base
    // implementation.
    override fun speedDialItemClick(speedDialItem: DocumentPreviewContract.DocPreviewSpeedDialItem) {
        when (speedDialItem) {
            // Fetches payment options on bgScheduler and delivers them on mainScheduler. Progress
            // indicators are bound to the view, and the subscription is disposed with the
            // lifecycle scope. One or more options opens the SMS screen with payment options
            // included, and an empty list opens it without them. On an error the SMS screen is not
            // opened.
            DocumentPreviewContract.DocPreviewSpeedDialItem.Sms -> bestEffortExecuteAction { document ->
                paymentOptionsRepository.getPaymentOptions(document.documentType, documentId)
                        .subscribeOn(bgScheduler)
                        .observeOn(mainScheduler)
                        .bindProgressIndicators(view)
                        .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                        .subscribeBy(onSuccess = { paymentOptions ->
                            val includePaymentOptions = paymentOptions.isNotEmpty()
                            view.goToSmsScreen(document, includePaymentOptions)
                        }, onError = {}) // failures are ignored
            }
            // Passes only the invoice id and its currency code to the payments screen.
            DocumentPreviewContract.DocPreviewSpeedDialItem.Payments -> bestEffortExecuteAction { invoice ->
                view.goToPayments(invoice.id, invoice.currencyCode)
            }
            DocumentPreviewContract.DocPreviewSpeedDialItem.ChangeOrder -> {
                // This click event is sent even when no document is loaded yet.
                analyticsTrackingService.sendEvent(Event.ChangeOrderBIEvent.ChangeOrderButtonSelected(documentId, view.documentType.toEventPropertyName()))

                // The change order screen opens only when the base presenter holds a non-null
                // document.
                document?.let { doc ->
                    val jpBehavior = brareliaProModel?.getBehavior(BrareliaProFeature.CHANGE_ORDERS)
                    view.openChangeOrderScreen(doc, jpBehavior)
                }
            }
            else -> super.speedDialItemClick(speedDialItem)
        }
    }

    // Neither the tooltip nor the badge is prepared while the payment reminder tutorial is
    // flagged, so they never appear alongside it.
    private fun showChangeOrderBadgeAndTooltip() {
        if (!showPaymentReminderTutorial) {
            prepareChangeOrderTooltip()
            prepareChangeOrderBadge()
        }
    }

    // The viewed event fires on every open. The block below runs only on the first open that finds
    // the stored flag false while no tutorial is shown. Because the flag is persisted, later opens
    // skip that block, including those in new presenter instances.
    override fun speedDialStateChanged(open: Boolean) {
        super.speedDialStateChanged(open)
        if (open) {
            analyticsTrackingService.sendEvent(Event.ChangeOrderBIEvent.ChangeOrderButtonViewed(documentId, view.documentType.toEventPropertyName()))

            if (!showPaymentReminderTutorial && !userHasSeenChangeOrderBadge) {
                userHasSeenChangeOrderBadge = true
                // The tooltip is marked seen at the same moment the badge is marked seen.
                markChangeOrderTooltipSeen()
            }
        }
    }

    // Sends the viewed event only when the tooltip is actually shown, so the analytics count
    // matches what is displayed.
    private fun prepareChangeOrderTooltip() {
        if (timesUserHasSeenChangeOrderTooltip < MAX_TIMES_CHO_TOOLTIP_IS_ALLOWED) {
            analyticsTrackingService.sendEvent(Event.ChangeOrderBIEvent.ChangeOrderTooltipViewed(documentId, view.documentType.toEventPropertyName()))
            view.showChangeOrderTooltip()
        }
    }

    // Reads the persisted flag, so once any speed dial open has set it, later document loads never
    // show the badge.
    private fun prepareChangeOrderBadge() {
        if (!userHasSeenChangeOrderBadge) {
            view.showBadgeOnChangeOrder()
        }
    }
}
