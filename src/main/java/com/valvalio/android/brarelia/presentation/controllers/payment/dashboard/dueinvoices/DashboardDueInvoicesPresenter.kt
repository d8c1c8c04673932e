/*
 * Presents the dashboard's due-invoices card. The due-invoices repository feeds the inherited list
 * logic in BaseListPresenter, while a separate paid-invoices listing is watched here only to
 * decide whether to show a sample invoice. start() snapshots the Pro status, subscribes to the
 * paid listing and listens on RxBus for tab changes. Each subscription runs on scheduler, delivers
 * on mainScheduler and is disposed through lifecycleScopeProvider. Click handlers send an
 * analytics event first, then ask the view to navigate.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices

import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.PagingListRepository
import com.valvalio.android.brarelia.domain.paging.NetworkState
import com.valvalio.android.brarelia.domain.paging.PagingCallback
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.lib.BusEvent
import com.valvalio.android.brarelia.lib.RxBus
import com.valvalio.android.brarelia.presentation.refactoring.base.BaseListPresenter
import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivityTab
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import io.reactivex.Scheduler

import javax.inject.Inject
import javax.inject.Named

import unnamed.subscribeBy

/**
 * Only the "due-invoices-card" repository is passed to the base class; the "paid-invoices"
 * repository is used solely to build paidInvoiceListing.
 */
class DashboardDueInvoicesPresenter @Inject constructor(
    private val view: DashboardDueInvoicesContract.View,
    @Named("due-invoices-card") pagingListRepository: PagingListRepository<DocumentList.Item>,
    @Named("paid-invoices") paidInvoicesListRepository: PagingListRepository<DocumentList.Item>,
    private val scheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val brareliaProUseCase: BrareliaProUseCase,
    private val userRepository: UserRepository,
    private val analyticsTrackingService: AnalyticsTrackingService
) : DashboardDueInvoicesContract.Presenter, BaseListPresenter<DocumentList.Item>(
    view,
    pagingListRepository,
    scheduler,
    mainScheduler,
    userRepository,
    lifecycleScopeProvider
) {

    private var eliteSubscribed = false
    /**
     * Starts false, so the sample invoice stays hidden until the paid listing reports an empty
     * load; any item loaded at either end clears it again.
     */
    private var paidInvoiceZeroItemsLoaded = false
    private val paidInvoicesPagingCallback = object : PagingCallback<DocumentList.Item> {
        override fun onZeroItemsLoaded() {
            paidInvoiceZeroItemsLoaded = true
        }

        override fun onItemAtEndLoaded(itemAtEnd: DocumentList.Item) {
            paidInvoiceZeroItemsLoaded = false
        }

        override fun onItemAtFrontLoaded(itemAtFront: DocumentList.Item) {
            paidInvoiceZeroItemsLoaded = false
        }
    }
    /**
     * Must be declared after paidInvoicesPagingCallback, because Kotlin runs property initializers
     * in order and an earlier position would pass a null callback. Requests 40 items initially.
     */
    private val paidInvoiceListing = paidInvoicesListRepository.get(INITIAL_LOAD_SIZE, paidInvoicesPagingCallback)

    companion object {
        private const val INITIAL_LOAD_SIZE = 40
    }

    override fun start() {
        super.start()
        // Read once per start() call, so a change in Pro status is only picked up on the next
        // start.
        eliteSubscribed = brareliaProUseCase.getBrareliaProModel().eliteUser
        checkPaidInvoices()

        // Only a TabVisibleEvent whose current tab is Payments has an effect, triggering the swipe
        // animation; all other events and tabs are ignored.
        RxBus.subscribe()
            .subscribeOn(scheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onNext = {
                    when (it) {
                        is BusEvent.TabVisibleEvent -> {
                            when (it.current) {
                                MainActivityTab.Payments -> {
                                    view.showSwipeAnimation()
                                }
                                else -> {}
                            }
                        }
                        else -> {}
                    }
                }
            )
    }

    private fun checkPaidInvoices() {
        paidInvoiceListing.initialLoadState
            .subscribeOn(scheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onError = { log.e("Failed to load initialLoadState $it") },
                onNext = {
                    if (it == NetworkState.LOADED) {
                        // Shows the sample only when both the paid and due lists are empty;
                        // zeroItemsLoaded comes from the base class. For example, an empty paid
                        // list with a non-empty due list gives true && false, so the sample is
                        // hidden. The flags are read when LOADED arrives, so they reflect the
                        // callbacks delivered up to then.
                        view.showSampleInvoice(paidInvoiceZeroItemsLoaded && zeroItemsLoaded)
                    }
                }
            )

        // Page contents are ignored here; only errors are logged.
        paidInvoiceListing.pagedList
            .subscribeOn(scheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onError = { log.e("Failed to load pagedList $it") },
                onNext = {
                })
    }

    /**
     * Row taps are deliberately absorbed; opening an item goes through onSurfaceLayoutClick
     * instead.
     */
    override fun onItemClick(item: DocumentList.Item) {
        // nothing intended here
    }

    override fun onSurfaceLayoutClick(item: DocumentList.Item) {
        // Calls the base class's item-open behaviour directly, bypassing the empty override above.
        super.onItemClick(item)
    }

    override fun createNewDocument(documentType: DocumentType) {
        // Only Estimate is treated as an estimate; every other DocumentType is tracked and created
        // as an invoice.
        val documentStartedEvent = if (documentType == DocumentType.Estimate) {
            Event.NewDocument.EstimateStarted(Event.NewDocument.Source.DASHBOARD)
        } else {
            Event.NewDocument.InvoiceStarted(Event.NewDocument.Source.DASHBOARD)
        }
        analyticsTrackingService.sendEvent(documentStartedEvent)


        if (documentType == DocumentType.Estimate) {
            view.createNewEstimate()
        } else {
            view.createNewInvoice()
        }
    }

    override fun onFabClick() {
        view.showNewDocumentBottomSheetDialog()
    }

    override fun onRecordPaymentClick(item: DocumentList.Item) {
        // The event's document type is always Invoice, whatever the item is.
        analyticsTrackingService.sendEvent(
            Event.RecordPaymentEvent.RecordPaymentClicked(
                Event.RecordPaymentEvent.Source.DASHBOARD,
                item.id,
                DocumentType.Invoice.toEventPropertyName()
            )
        )
        view.goToPayments(item.id, item.currencyCode)
    }

    override fun onSendReminderClick(item: DocumentList.Item) {
        analyticsTrackingService.sendEvent(
            Event.PaymentReminderEvent.Tapped(
                Event.PaymentReminderEvent.Source.DASHBOARD,
                item.id,
                DocumentType.Invoice.toEventPropertyName()
            )
        )
        view.showInvoiceOverdueReminder(item.id)
    }

}
