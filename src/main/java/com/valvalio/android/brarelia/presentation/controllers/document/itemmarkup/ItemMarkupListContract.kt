/*
 * Defines the two sides of the markup list screen: the presenter takes user actions such as
 * entering delete mode, changing a selection and saving, and drives the view through list
 * submission, selection counts, error display and delete-mode updates.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.itemmarkup

import com.valvalio.android.brarelia.domain.item.Markup

interface ItemMarkupListContract {
    interface View {
        fun updateItemsSelected(itemsSelected: Int)
        fun showErrorView(show: Boolean)
        fun submitList(markups: List<Markup>, newMarkup: Boolean)
        fun stopSwipeRefreshLayout()
        fun deleteModeStatusChanged(deleteModeActive: Boolean)
        fun finishMultiDeleteActionBar()
        fun exitMultiDeleteView()
        fun getCheckedLineItems(): List<Markup>
    }

    interface Presenter {
        fun startPresenting()
        fun deleteMenuPressed()
        fun markupSelectionChanged(markup: Markup, selected: Boolean)
        fun deleteButtonPressed()
        fun saveMarkup(markup: Markup, newMarkup: Boolean)
        fun deleteModeExited()
    }
}
