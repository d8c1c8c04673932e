/*
 * Drives the markup list screen: it loads markups through ItemService when the
 * LineItemMarkupEnabled experiment is on, saves single markups, and runs a multi-select delete
 * mode. Every service call subscribes on bgScheduler, delivers results on mainScheduler and is
 * disposed with the lifecycle scope. deleteModeOn and selectedItemSet hold the shared selection
 * state. markupSelectionChanged fills the set, and both a completed delete and deleteModeExited
 * clear it and leave delete mode. Each successful save or delete ends by calling fetchMarkups, so
 * the view's list is reloaded from the service rather than edited locally.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.itemmarkup

import com.valvalio.android.brarelia.application.ErrorService
import com.valvalio.android.brarelia.application.ItemService
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.Scheduler
import unnamed.subscribeBy
import javax.inject.Inject

class ItemMarkupListPresenter @Inject constructor (
  private val view: ItemMarkupListContract.View,
  private val analyticsService: AnalyticsTrackingService,
  private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
  private val bgScheduler: Scheduler,
  private val mainScheduler: Scheduler,
  private val errorService: ErrorService,
  private val brareliaExperiment: Experiment,
  private val currencyService: CurrencyService,
  private val itemService: ItemService,
  private val userContext: UserContext
) : ItemMarkupListContract.Presenter {

    /**
     * Flipped by deleteMenuPressed, and set back to false by deleteModeExited or by a delete that
     * completes.
     */
    private var deleteModeOn = false
    /**
     * Ids of the selected markups. Because it is a set, selecting the same id twice counts once,
     * and its size is the selection count sent to the view.
     */
    private val selectedItemSet = mutableSetOf<Long>()

    override fun startPresenting() {
        fetchMarkups()
    }

    override fun deleteMenuPressed() {
        deleteModeOn = !deleteModeOn
        view.deleteModeStatusChanged(deleteModeOn)
    }

    override fun deleteButtonPressed() {
        // The markups to delete come from the checked flags on the view's items, not from
        // selectedItemSet.
        val markupsToDelete = view.getCheckedLineItems()
          .filter { it.checked }

        // Each delete runs as its own Single through flatMapSingle, so deletes can overlap. An
        // empty list completes at once, which still leaves delete mode and refetches. If any
        // delete fails, only the error is logged, onComplete is skipped and delete mode stays on.
        Observable.fromIterable(markupsToDelete)
          .flatMapSingle { markup ->
              return@flatMapSingle itemService.deleteItemMarkup(markup)
          }
          .subscribeOn(bgScheduler)
          .observeOn(mainScheduler)
          .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
          .subscribeBy(
            onNext = {},
            onError = {
                log.e(it.localizedMessage)
            },
            onComplete = {
                selectedItemSet.clear()
                deleteModeOn = false
                view.exitMultiDeleteView()
                view.finishMultiDeleteActionBar()
                fetchMarkups()
            }
          )
    }

    override fun deleteModeExited() {
        selectedItemSet.clear()
        deleteModeOn = false
        view.exitMultiDeleteView()
    }


    override fun saveMarkup(markup: Markup, newMarkup: Boolean) {
        // newMarkup is passed through fetchMarkups to the view. Only new markups send the
        // analytics event, which is sent after the refresh is requested.
        itemService.saveItemMarkup(markup)
          .subscribeOn(bgScheduler)
          .observeOn(mainScheduler)
          .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
          .subscribeBy(
            onError = {
                log.e(it.localizedMessage)
            },
            onSuccess = {
                fetchMarkups(newMarkup)
                if (newMarkup) {
                    sendLineItemMarkupSettingsAddedBIEvent(markup)
                }
            }
          )
    }

    private fun sendLineItemMarkupSettingsAddedBIEvent(markup: Markup) {
        val markupType = Event.MarkupType.DOLLAR

        // The amount is used, falling back to percent when amount is null. For example, amount
        // null and percent 10 sends "10", and if both are null the template yields "null".
        val value = markup.amount ?: markup.percent

        analyticsService.sendEvent(Event.LineItemMarkupBIEvent.LineItemMarkupSettingsAdded(
            markupType = markupType,
            markupValue = "$value",
            markupName = markup.name,
            userId = "${userContext.userId}",
            platform = Event.Platform.ANDROID
        ))
    }

    private fun fetchMarkups(newMarkup: Boolean = false) {
        // With the experiment off, nothing is fetched and the view keeps its current contents.
        if (brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.LineItemMarkupEnabled)) {
            // This returns an Observable, so onNext may fire more than once, and each list goes to
            // submitList with the same newMarkup flag.
            itemService.fetchMarkups(currencyService.defaultCurrencyUnit)
              .subscribeOn(bgScheduler)
              .observeOn(mainScheduler)
              .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
              .subscribeBy(
                onError = {
                    log.e(it.localizedMessage)
                    view.stopSwipeRefreshLayout()
                    view.showErrorView(true)
                },
                onNext = { markupList ->
                    view.submitList(markupList, newMarkup)
                }
              )
        }
    }

    override fun markupSelectionChanged(markup: Markup, selected: Boolean) {
        // A markup whose id is null is still marked checked below but never enters the set, so it
        // is left out of the count.
        markup.id?.toLong()?.let { itemId ->
            if (selected) {
                selectedItemSet.add(itemId)
            } else {
                selectedItemSet.remove(itemId)
            }
        }

        markup.checked = selected
        view.updateItemsSelected(selectedItemSet.size)
    }
}
