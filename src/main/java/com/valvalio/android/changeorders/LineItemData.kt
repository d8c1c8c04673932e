/*
 * Snapshot of the line item list and its currency, optionally tagged with the click or view change
 * that produced it.
 */
package com.valvalio.android.changeorders

import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderLineItem
import org.joda.money.CurrencyUnit

data class LineItemData(
    val items: List<ChangeOrderLineItem>,
    val currencyUnit: CurrencyUnit,
    val clickData: ClickData? = null,
    val viewData: ViewData? = null
) : DocumentEditData {
    sealed class ClickData {
        /**
         * itemId may be null; itemPosition locates the clicked entry in items.
         */
        data class ItemClick(val itemId: Long?, val itemPosition: Int) : ClickData()
        object NewItemClick : ClickData()
    }

    sealed class ViewData {
        /**
         * from and to are positions in items.
         */
        class ItemMove(val from: Int, val to: Int) : ViewData()
        class ItemDeleted(val itemPosition: Int) : ViewData()
    }
}
