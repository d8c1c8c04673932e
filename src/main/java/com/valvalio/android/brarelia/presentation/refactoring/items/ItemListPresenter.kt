/*
 * Presenter for the item list screen. It holds a delete-mode flag and a set of selected item ids,
 * and drives the view through ItemListContract. It deletes the checked items on the background
 * scheduler and reports the result on the main scheduler. It stores the expanded or compact view
 * style in PreferenceStore and sends analytics events for viewing, style changes and deletions.
 * When isForChangeOrder is true, the delete menu and the new-item button are hidden, and tapping
 * an item returns it as an ItemSelected result instead of opening its details.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items

import androidx.fragment.app.FragmentActivity
import com.valvalio.android.changeorders.create.lineitems.ItemSelected
import com.valvalio.android.brarelia.application.ErrorService
import com.valvalio.android.brarelia.application.ItemService
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.item.Item
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.Scheduler
import javax.inject.Inject
import unnamed.subscribeBy

class ItemListPresenter @Inject constructor(
        private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
        private val view: ItemListContract.View,
        private val activity: FragmentActivity,
        val itemService: ItemService,
        private val bgScheduler: Scheduler,
        private val mainScheduler: Scheduler,
        val errorService: ErrorService,
        val analyticsTrackingService: AnalyticsTrackingService,
        private val brareliaExperiment: Experiment,
        private val preferenceStore: PreferenceStore,
        private val isForChangeOrder: Boolean
) : ItemListContract.Presenter {

    /**
     * Toggled by deleteMenuPressed and cleared by deleteModeExited or by a successful deletion. It
     * is passed to refreshData and stops itemSelected from opening details.
     */
    private var deleteModeOn = false
    /**
     * Ids of the selected items; its size is the count shown by updateItemsSelected. Items with a
     * null id never enter it, and because it is a set, adding an id twice is harmless.
     */
    private val selectedItemSet = mutableSetOf<Long>()
    override fun deleteModeExited() {
        deleteModeOn = false
        view.exitMultiDeleteView()
        view.refreshData(deleteModeOn)
    }

    override fun selectAllClicked(checked: Boolean) {
        view.selectAllItems(checked)
        view.refreshData(deleteModeOn)
        if (checked) {
            // The view checks every row first, so the ids are then read from the checked line
            // items. Unchecking clears the whole set.
            view.getCheckedLineItems().filterIsInstance<ItemLineItem>()
                    .forEach { it.properties.item.id?.let { selectedItemSet.add(it) } }
        } else {
            selectedItemSet.clear()
        }
    }

    override fun menuCreated() {
	    view.showDeleteMenu(!isForChangeOrder)
    }

    override fun deleteButtonPressed() {
        // Items are taken from the view's checked rows and then filtered again on item.checked,
        // the flag that itemSelectionChanged sets.
        val itemsToBeDeleted = view.getCheckedLineItems()
                .filterIsInstance<ItemLineItem>()
                .filter { it.properties.item.checked }
                .map { it.properties.item }
        view.showProgress()
        // One deleteItem Single runs per item, and the stream completes only after all of them
        // succeed. The first error goes to onError, which leaves the selection and delete mode
        // unchanged. An empty list completes at once, sends the event with size 0 and still
        // reloads. AutoDispose ends the subscription with the lifecycle scope.
        Observable.fromIterable(itemsToBeDeleted)
                .flatMapSingle { itemService.deleteItem(it) }
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onError = {
                            view.hideProgress()
                            errorService.handleApplicationException(activity, it)
                        },
                        onComplete = {
                            view.hideProgress()
                            selectedItemSet.clear()
                            analyticsTrackingService
                                    .sendEvent(Event.MultipleItemsDeleted(itemsToBeDeleted.size))
                            deleteModeOn = false
                            view.exitMultiDeleteView()
                            view.finishMultiDeleteActionBar()
                            view.loadData()
                        },
                        onNext = { }
                )
    }

    override fun viewStyleOptionsClicked() {
        // A null result falls back to true (expanded). The stored value is then flipped: stored
        // true writes false, so the view becomes compact and the event reports COMPACT.
        val viewStyleIsExpanded = preferenceStore
                .getBoolean("pref_item_list_view_style_expanded", true) ?: true
        preferenceStore.setBoolean("pref_item_list_view_style_expanded", !viewStyleIsExpanded)
        updateViewStyleToggleBasedOnSharedPref()
        view.notifyChangeToAdapter()
        // Runs after the flip, so ItemsListViewed reports the new style.
        logItemsListLoadedBIEvent()
        analyticsTrackingService.sendEvent(Event.ItemsListViewStyleChanged(
            if (preferenceStore.getBoolean("pref_item_list_view_style_expanded", true) == true)
                Event.ViewStyle.EXPANDED
            else Event.ViewStyle.COMPACT))
    }

    override fun itemsDataLoaded(size: Int) {
        // The viewed event is sent only for a non-empty list. The delete menu appears only when
        // items exist and the list is not for a change order.
        if (size > 0) logItemsListLoadedBIEvent()
        view.showDeleteMenu(size > 0 && !isForChangeOrder)
    }

    override fun start() {
        updateViewStyleToggleBasedOnSharedPref()
        view.showNewItemFab(!isForChangeOrder)
    }

    private fun getActiveViewStyle(): Event.ViewStyle {
        return if (preferenceStore.getBoolean("pref_item_list_view_style_expanded", true) == true)
            Event.ViewStyle.EXPANDED
        else Event.ViewStyle.COMPACT
    }

    private fun logItemsListLoadedBIEvent() {
        analyticsTrackingService.sendEvent(Event.ItemsListViewed(getActiveViewStyle()))
    }

    private fun updateViewStyleToggleBasedOnSharedPref() {
        val isExpanded =
            preferenceStore.getBoolean("pref_item_list_view_style_expanded", true) == true
        view.setItemListViewStyleToExpanded(isExpanded)
    }

    override fun deleteMenuPressed() {
        deleteModeOn = !deleteModeOn
        view.deleteModeStatusChanged(deleteModeOn)
        view.refreshData(deleteModeOn)
    }

    override fun itemSelected(selectedItem: Item) {
	    // In change-order mode the item is returned even while delete mode is on.
	    if (isForChangeOrder) {
		    this.view.returnActivityWithResults(
				    ItemSelected(
						    selectedItem.id,
						    selectedItem.name,
						    selectedItem.notes,
						    selectedItem.price
				    )
		    )
	    } else {
		    if (!deleteModeOn) {
			    view.openDetailView(selectedItem)
		    }
	    }
    }

    override fun itemSelectionChanged(item: Item, selected: Boolean) {
        // With a null id the set and the count stay the same, but the item's checked flag is still
        // updated.
        item.id?.let {
             if (selected) {
                 selectedItemSet.add(it)
             } else {
                 selectedItemSet.remove(it)
             }
         }
        item.checked = selected
        // Deselecting any single item clears the view's select-all state.
        if (!selected) {
            view.removeSelectAll()
        }
        view.updateItemsSelected(selectedItemSet.size)
    }
}
