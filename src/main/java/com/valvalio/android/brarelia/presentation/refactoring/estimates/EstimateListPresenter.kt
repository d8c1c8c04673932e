/*
 * Drives the estimates list screen on top of the shared paging list presenter. It filters the list
 * by estimate status per tab, sends an analytics event for each status viewed, and manages a
 * one-time tooltip pointing at approved estimates. start() must run first: it reads the pro model,
 * starts the tooltip check, listens on the app-wide bus and asks whether to show the PayPal
 * completion popup. Whether the tooltip shows depends on three pieces of state: whether approved
 * estimates exist, a persisted dismissed flag, and the tab last reported visible. Async work
 * subscribes on the injected worker scheduler, delivers on the main scheduler and is disposed with
 * the lifecycle scope.
 */
package com.valvalio.android.brarelia.presentation.refactoring.estimates

import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.DocumentListRepository
import com.valvalio.android.brarelia.domain.document.list.PagingListRepository
import com.valvalio.android.brarelia.domain.document.list.estimate.EstimateStatus
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.lib.BusEvent
import com.valvalio.android.brarelia.lib.RxBus
import com.valvalio.android.brarelia.presentation.refactoring.base.BaseListPresenter
import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivityTab
import com.valvalio.android.logging.log
import com.valvalio.android.payments.usecases.PayPalSetupCompleteUseCase
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import io.reactivex.Completable
import io.reactivex.Scheduler

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Named

import unnamed.autoRetry
import unnamed.subscribeBy

class EstimateListPresenter @Inject constructor(
   private val view: EstimateListContract.View,
   @Named("estimate") pagingListRepository: PagingListRepository<DocumentList.Item>,
   private val scheduler: Scheduler,
   private val mainScheduler: Scheduler,
   private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
   private val analyticsTrackingService: AnalyticsTrackingService,
   private val documentListRepository: DocumentListRepository,
   preferenceStore: PreferenceStore,
   private val brareliaProUseCase: BrareliaProUseCase,
   private val payPalSetupCompleteUseCase: PayPalSetupCompleteUseCase,
   private val userRepository: UserRepository
) : BaseListPresenter<DocumentList.Item>(
   view,
   pagingListRepository,
   scheduler,
   mainScheduler,
   userRepository,
   lifecycleScopeProvider
), EstimateListContract.Presenter {

   private var eliteSubscribed = false

   // User states that affect showing or not showing the tooltip
   private var shouldShowApprovedTooltip = false // Set when approved estimates are found
   /**
    * Backed by the preference store, so once the user opens the approved tab the tooltip stays
    * hidden across restarts; it is false until then.
    */
   private var approvedTooltipDismissed by DelegatedPreference(preferenceStore, "APPROVED_TOOLTIP_DISMISSED", false) // Set when the approved tab is selected
   private var currentTab: MainActivityTab = MainActivityTab.Estimates // Updated on tab visible events

   override fun start() {
      super.start()
      eliteSubscribed = brareliaProUseCase.getBrareliaProModel().eliteUser
      updateTooltipVisibility()

      // Converting an estimate to an invoice triggers a full refresh, which also rechecks the
      // tooltip. Removing the usage limit re-queries the user's usage status. All other bus events
      // are ignored here.
      RxBus.subscribe().subscribeOn(scheduler).observeOn(mainScheduler)
         .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
         .subscribeBy(
            onError = {
               log.e("Failed to subscribe to Bus Events: $it")
            }, onNext = {
               when (it) {
                  is BusEvent.EstimateToInvoiceCreated -> onRefresh()
                  is BusEvent.UsageLimitRemovedEvent -> super.getUserUsageLimitStatus()
                  else -> Unit
               }
            }
         )
      // Emits a single flag telling whether to show the popup; errors are only logged, so the list
      // still loads.
      payPalSetupCompleteUseCase.execute()
         .subscribeOn(scheduler)
         .observeOn(mainScheduler)
         .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
         .subscribeBy(onSuccess = { showPopup ->
            if (showPopup) {
               view.showPayPalSetupCompletePopup()
            }
         },
            onError = {
               log.e("Failed to check paypal setup complete status w/ error: $it")
            })
   }

   override fun payPalSetupCompletedCtaClicked() {
      // Called from the popup's call-to-action and records the popup as seen through the use case.
      payPalSetupCompleteUseCase.markPayPalSetupCompletePopupSeen()
   }

   /**
    * Waits 100 ms on the worker scheduler, then passes the flag to the view on the main thread.
    * Because the chain is disposed with the lifecycle, ending the screen within the delay means
    * nothing is shown.
    */
   override fun showTooltipDelayed(show: Boolean) {
      // Short delay before showing the tooltip
      Completable.complete().delay(100, TimeUnit.MILLISECONDS, scheduler)
         .observeOn(mainScheduler)
         .subscribeOn(scheduler)
         .doOnComplete { view.showTooltipDelayed(show) }
         .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
         .subscribe()
   }

   override fun getUserForOnBoardingTutorial() {
      // firstOrError keeps only the first emitted user and turns the stream into a single.
      // Failures go through autoRetry before they are logged.
      userRepository.get().subscribeOn(scheduler)
         .observeOn(mainScheduler)
         .firstOrError()
         .autoRetry()
         .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
         .subscribeBy(onSuccess = {
            view.onBoardingDialogReady(it)
         }, onError = {
            log.e("Error fetching User: ${it.localizedMessage}")
         })
   }

   override fun onRefresh() {
      // A refresh also reruns the tooltip check, so new approved estimates can bring the tooltip
      // up.
      super.onRefresh()
      updateTooltipVisibility()
   }

   private fun updateTooltipVisibility() {
      // Nothing is fetched or subscribed once the tooltip has been dismissed.
      if (approvedTooltipDismissed.not()) {
         // Fetch list of approved estimates and show tooltip if they're present
         documentListRepository.getEstimates(null, null, null, EstimateStatus.APPROVED.toString())
            .subscribeOn(scheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(onSuccess = {
               if (it?.data?.isNotEmpty() == true) {
                  // Remembered so that later tab-visible and search-hidden events can show the
                  // tooltip again.
                  shouldShowApprovedTooltip = true
                  // The tooltip is shown immediately only if Estimates is the tab last seen.
                  // Otherwise the next TabVisibleEvent for Estimates shows it.
                  if (currentTab == MainActivityTab.Estimates) {
                     view.showTooltip(true)
                  }
               }
            }, onError = {
               log.e("Failed to query approved estimates list!")
            })

         // Subscribe to tab visible events to know when the user leaves or returns to the estimates tab
         RxBus.subscribe().subscribeOn(scheduler).observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(onNext = {
               if (approvedTooltipDismissed.not() && shouldShowApprovedTooltip && it is BusEvent.TabVisibleEvent) {
                  // For example, moving to another tab hides the tooltip and coming back to
                  // Estimates shows it again. currentTab keeps that tab so a later approved-list
                  // result respects it.
                  if (it.current != MainActivityTab.Estimates) {
                     view.showTooltip(false)
                  } else if (it.current == MainActivityTab.Estimates) {
                     view.showTooltip(true)
                  }
                  currentTab = it.current
               }
            })
      }
   }

   override fun onSearchShown() {
      super.onSearchShown()
      view.showTabs(false)
      view.showTooltip(false)
   }

   override fun onSearchHidden() {
      super.onSearchHidden()
      view.showTabs(true)
      // The tooltip comes back only if approved estimates were found and the user has not yet
      // opened the approved tab.
      if (shouldShowApprovedTooltip && !approvedTooltipDismissed) {
         view.showTooltip(true)
      }
   }

   override fun onTabSelected(position: Int) {
      // Tab positions map to statuses: 0 is pending, 1 is approved and 2 is declined. Any other
      // position throws.
      val estimateStatus = when (position) {
         0 -> EstimateStatus.PENDING
         1 -> EstimateStatus.APPROVED
         2 -> EstimateStatus.DECLINED
         else -> throw IllegalStateException(" Invalid estimate tabe position")
      }
      logBIEventForEstimateStatus(estimateStatus)
      // listFilter is nullable. When it is unset the list is not filtered, but the analytics event
      // above is still sent.
      listing.listFilter?.invoke(estimateStatus)
      // Relies on APPROVED's ordinal equalling its tab position 1. Opening that tab sets the
      // dismissed flag for good and hides the tooltip.
      if (!approvedTooltipDismissed && position == EstimateStatus.APPROVED.ordinal) {
         approvedTooltipDismissed = true
         view.showTooltip(false)
      }
   }

   override fun logBIEventForEstimateListViewed(estimateStatus: EstimateStatus) {
      logBIEventForEstimateStatus(estimateStatus)
   }

   /**
    * Each of the three tab statuses sends its own list-viewed event; any other status sends
    * nothing.
    */
   private fun logBIEventForEstimateStatus(estimateStatus: EstimateStatus) {
      when (estimateStatus) {
         EstimateStatus.PENDING -> {
            analyticsTrackingService.sendEvent(Event.EstimateTabListViewed.EstimatePendingListViewed)
         }
         EstimateStatus.APPROVED -> {
            analyticsTrackingService.sendEvent(Event.EstimateTabListViewed.EstimateApprovedListViewed)
         }
         EstimateStatus.DECLINED -> {
            analyticsTrackingService.sendEvent(Event.EstimateTabListViewed.EstimateDeclinedListViewed)
         }
         else -> Unit
      }
   }

   override fun onFabClick() {
      // The view handles creating the new estimate.
      view.createNewItem()
   }

   companion object
}
