/*
 * Defines both sides of the item list screen. The Presenter receives user events and data-load
 * notices from the fragment. The View exposes the screen operations the presenter drives, such as
 * delete mode, selection counts, progress and opening details.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items

import androidx.recyclerview.widget.RecyclerView
import com.valvalio.android.changeorders.create.lineitems.ItemSelected
import com.valvalio.android.brarelia.domain.item.Item
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerItem

interface ItemListContract {
    interface Presenter {
        fun start()
        fun deleteButtonPressed()
        fun deleteMenuPressed()
        fun menuCreated()
        fun itemSelected(selectedItem: Item)
        /**
         * Reports a change in one item's selection, carrying its new state.
         */
        fun itemSelectionChanged(item: Item, isSelected: Boolean)
        fun viewStyleOptionsClicked()
        fun deleteModeExited()
        /**
         * Receives the number of items loaded.
         */
        fun itemsDataLoaded(dataSize: Int)
        fun selectAllClicked(checked: Boolean)
    }

    interface View {
        fun showDeleteMenu(showEdit: Boolean)
        fun showNewItemFab(show: Boolean)
        fun selectAllItems(checked: Boolean)
        fun removeSelectAll()
        fun setItemListViewStyleToExpanded(isExpanded: Boolean)
        fun refreshData(inDeleteMode: Boolean)
        /**
         * Returns the rows currently checked, typed as the same RecyclerItem the adapter binds.
         */
        fun getCheckedLineItems(): List<RecyclerItem<RecyclerView.ViewHolder>>
        fun deleteModeStatusChanged(isDeleteModeChanged: Boolean)
        fun exitMultiDeleteView()
        fun openDetailView(selectedItem: Item)
        fun returnActivityWithResults(selectedItem: ItemSelected)
        fun updateItemsSelected(selectedItems: Int)
        fun notifyChangeToAdapter()
        fun loadData()
        fun finishMultiDeleteActionBar()
        fun showProgress()
        fun hideProgress()
    }
}
