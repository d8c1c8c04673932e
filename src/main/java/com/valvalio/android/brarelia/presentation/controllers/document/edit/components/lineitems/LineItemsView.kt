/*
 * Shows a document's line items in a LineItemsRecyclerView and turns user actions on that list
 * into events for the document edit screen. Each show() call rebinds everything from the given
 * LineItemData: the list contents, the edit toggle, the shared money formatter and the list
 * listener. Because of this, every event carries a copy of the latest data. The edit toggle drives
 * setEditing, which switches the list's edit mode and locks the sections switch while editing.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems

import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton

import androidx.appcompat.widget.SwitchCompat

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemData

import java.math.BigDecimal

import org.joda.money.CurrencyUnit
import org.joda.money.Money

class LineItemsView(
    container: ViewGroup,
    val currencyService: CurrencyService,
    visibleByDefault: Boolean
) :
    DocumentEditContract.BaseView<LineItemData>(container, 2131493138) {

    override val brareliaProFeature: BrareliaProFeature = BrareliaProFeature.NON_PRO_FEATURE

    /**
     * With visibleByDefault false the list starts hidden, so the first show() with items sees it
     * as not visible and passes resetView = true to update.
     */
    init {
        containerView.findViewById<LineItemsRecyclerView>(R.id.line_items)!!.visibility =
            if (visibleByDefault) View.VISIBLE else View.GONE
    }

    /**
     * Written only by setEditing; the sections switch is enabled exactly when this is false.
     */
    private var editing: Boolean = false

    private fun setEditing(editingNow: Boolean) {
        if (editingNow) {
            containerView.findViewById<LineItemsRecyclerView>(R.id.line_items).edit(true)
        } else {
            containerView.findViewById<LineItemsRecyclerView>(R.id.line_items).edit(false)
        }
        editing = editingNow
        containerView.findViewById<SwitchCompat>(R.id.sections_toggle)!!.isEnabled = !editing
    }

    override fun show(data: LineItemData, showProBadge: Boolean) {
        // Null items hide the list and drop its listener, so no item events can fire with the
        // stale data captured by an earlier show().
        if (data.items == null) {
            containerView.findViewById<LineItemsRecyclerView>(R.id.line_items)!!.visibility = View.GONE
            containerView.findViewById<LineItemsRecyclerView>(R.id.line_items).listener = null
            return
        }

        // Reset the list when it becomes visible again
        val resetView = containerView.findViewById<LineItemsRecyclerView>(R.id.line_items)!!.visibility != View.VISIBLE
        containerView.findViewById<LineItemsRecyclerView>(R.id.line_items)!!.visibility = View.VISIBLE

        val items = data.items.toItemViewModel()
        containerView.findViewById<LineItemsRecyclerView>(R.id.line_items).update(items, resetView)
        containerView.findViewById<ToggleButton>(R.id.edit)!!.visibility =
            if (items.isNotEmpty()) View.VISIBLE else View.GONE
        // Replaces any listener from a previous show(); checking the toggle enters edit mode, and
        // unchecking it leaves edit mode.
        containerView.findViewById<ToggleButton>(R.id.edit).setOnCheckedChangeListener { _, isChecked -> setEditing(isChecked) }
        // Assigned on the ItemsAdapter class rather than an instance, so it replaces whatever
        // formatter was set before; it binds the currency of this data for all formatting and
        // price maths.
        ItemsAdapter.formatter = object : ItemsAdapter.Formatter {

            private val formatterImpl =
                ItemsAdapter.ItemFormatterIml(data.currencyUnit, currencyService)

            override val currencyUnit: CurrencyUnit = data.currencyUnit

            override fun format(money: Money): String = formatterImpl.format(money)
            override fun calculateMarkupPrice(item: Item): BigDecimal = formatterImpl.calculateMarkupPrice(item)
            override fun multiply(price: BigDecimal, quantity: BigDecimal): Money = formatterImpl.multiply(price, quantity)

        }
        // Each callback captures this call's data and sends a copy with only clickData or viewData
        // set, so the receiver gets the full item context plus what happened.
        containerView.findViewById<LineItemsRecyclerView>(R.id.line_items).listener = object : LineItemsRecyclerView.Listener {
            override fun onAddNewItem() =
                sendOnClickEvent(data.copy(clickData = LineItemData.ClickData.NewItemClick))

            override fun onItemClick(itemId: Long?, itemPosition: Int) =
                sendOnClickEvent(
                    data.copy(
                        clickData = LineItemData.ClickData.ItemClick(
                            itemId,
                            itemPosition
                        )
                    )
                )

            override fun onIconClick(itemId: Long?, itemPosition: Int) =
                sendOnClickEvent(
                    data.copy(
                        clickData = LineItemData.ClickData.IconClick(
                            itemId,
                            itemPosition
                        )
                    )
                )

            override fun onItemDeleted(itemPosition: Int, empty: Boolean) {
                uiEventSource.accept(DocumentEditContract.UI.DataChanged(data.copy(viewData = LineItemData.ViewData.ItemDeleted(itemPosition))))

                // Unchecking the toggle fires its checked-change listener set above, which calls
                // setEditing(false) if it was checked, ending edit mode before the toggle is
                // hidden for the now-empty list.
                if (empty) {
                    containerView.findViewById<ToggleButton>(R.id.edit)!!.isChecked = false
                    containerView.findViewById<ToggleButton>(R.id.edit)!!.visibility = View.GONE
                }
            }

            override fun onItemsMoved(fromPosition: Int, toPosition: Int, items: List<Item>) =
                uiEventSource.accept(
                    DocumentEditContract.UI.DataChanged(
                        data.copy(
                            viewData = LineItemData.ViewData.ItemMove(fromPosition, toPosition)
                        )
                    )
                )
        }
    }
}
