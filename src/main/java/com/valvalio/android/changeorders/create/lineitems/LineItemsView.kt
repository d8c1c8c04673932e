/*
 * Shows the change order's line items under a header with an edit toggle, and turns list actions
 * into events for the edit screen. The toggle switches the list's edit mode through setEditing.
 * The mode is stored so that each show call builds the item view models in the current mode. Each
 * show call replaces the list contents, the shared money formatter and the list listener. The
 * listener's callbacks send a copy of the data last shown, with the click or change details
 * attached.
 */
package com.valvalio.android.changeorders.create.lineitems

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ToggleButton

import com.valvalio.android.changeorders.LineItemData
import com.valvalio.android.changeorders.R
import com.valvalio.android.changeorders.create.ChangeOrderEditComponentContract
import com.valvalio.android.brarelia.domain.document.ItemTotalCalculator
import com.valvalio.android.brarelia.domain.transforms.CurrencyService

import org.joda.money.CurrencyUnit
import org.joda.money.Money

class LineItemsView(container: ViewGroup,
                    val currencyService: CurrencyService,
                    visibleByDefault: Boolean = true) :
    ChangeOrderEditComponentContract.BaseView<LineItemData>(container, R.layout.layout_change_order_line_items_component) {

    /**
     * Follows the toggle state. show reads it so that refreshed items stay in the current edit
     * mode instead of dropping out of it.
     */
    private var editing: Boolean = false

    /**
     * When visibleByDefault is false, the header and the list start hidden. The first show call
     * makes both visible.
     */
    private val lineItemHeaderView = container.findViewById<RelativeLayout>(R.id.line_item_header_view).apply {
        visibility = if (visibleByDefault) View.VISIBLE else View.GONE
    }
    /**
     * Checking or unchecking the toggle turns the list's edit mode on or off.
     */
    private val lineItemEdit = container.findViewById<ToggleButton>(R.id.line_item_edit).apply {
        setOnCheckedChangeListener { _, isChecked -> setEditing(isChecked) }
    }
    private val lineItems = container.findViewById<ChangeOrderLineItemsRecyclerView>(R.id.line_items).apply {
        visibility = if (visibleByDefault) View.VISIBLE else View.GONE
    }.also {
        // The adapter's item total calculator uses the same currency service that formats the
        // amounts.
        it.setAdapterItemTotalCalculator(ItemTotalCalculator(currencyService))
    }

    private fun setEditing(value: Boolean) {
        if (value) lineItems.edit(true) else lineItems.edit(false)
        editing = value
    }
    override fun show(data: LineItemData) {
        val items = data.items.toItemViewModel(editing)
        lineItems.update(items)

        lineItemHeaderView.visibility = View.VISIBLE
        // The toggle appears only when there is at least one item, so an empty list offers no edit
        // mode.
        lineItemEdit.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
        lineItems.visibility = View.VISIBLE

        // The formatter is set on ChangeOrderItemsAdapter itself, not on this list's adapter.
        // Every adapter that reads it therefore uses the currency unit and formatting from the
        // most recent show call.
        ChangeOrderItemsAdapter.formatter = object : ChangeOrderItemsAdapter.Formatter {
            override val currencyUnit: CurrencyUnit = data.currencyUnit

            override fun format(money: Money): String = currencyService.format(money)
        }

        // The listener captures this call's data. Each event sends a copy of it, with clickData
        // set for taps and viewData set for deletions and moves, so events carry the data from the
        // last show call.
        lineItems.listener = object : ChangeOrderLineItemsRecyclerView.Listener {
            override fun onAddNewItem() {
                sendOnClickEvent(data.copy(clickData = LineItemData.ClickData.NewItemClick))
            }

            override fun onItemClick(itemId: Long?, position: Int) {
                sendOnClickEvent(data.copy(clickData = LineItemData.ClickData.ItemClick(itemId, position)))
            }

            // When the last item is deleted (empty is true), edit mode is switched off and the
            // toggle is hidden. This matches show, which offers no toggle for an empty list.
            override fun onItemDeleted(position: Int, empty: Boolean) {
                uiEventSource.accept(ChangeOrderEditComponentContract.UI.DataChanged(data.copy(viewData = LineItemData.ViewData.ItemDeleted(position))))
                if (empty) {
                    setEditing(false)
                    lineItemEdit.visibility = View.GONE
                }
            }

            override fun onItemsMoved(from: Int, to: Int, items: List<ChangeOrderItem>) {
                // A move is reported as an ItemMove change that holds the from and to positions.
                uiEventSource.accept(ChangeOrderEditComponentContract.UI.DataChanged(data.copy(viewData = LineItemData.ViewData.ItemMove(from, to))))
            }
        }
    }
}
