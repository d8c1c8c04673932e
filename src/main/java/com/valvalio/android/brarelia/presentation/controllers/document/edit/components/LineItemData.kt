/*
 * Line item list state as DocumentEditData, plus an optional click event and view change, both
 * null by default so a plain list update carries neither.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

import com.valvalio.android.changeorders.DocumentEditData
import com.valvalio.android.brarelia.domain.document.detail.DocumentItem
import org.joda.money.CurrencyUnit

data class LineItemData(
    val items: List<DocumentItem>?,
    val currencyUnit: CurrencyUnit,
    val clickData: ClickData? = null,
    val viewData: ViewData? = null
) : DocumentEditData {

    /**
     * Position-based list changes: ItemMove carries the source and target positions, ItemDeleted
     * the removed one.
     */
    sealed class ViewData {
        class ItemMove(val from: Int, val to: Int) : ViewData()
        class ItemDeleted(val itemPosition: Int) : ViewData()
    }

    sealed class ClickData {
        data class ItemClick(val itemId: Long?, val itemPosition: Int) : ClickData()
        data class IconClick(val itemId: Long?, val itemPosition: Int) : ClickData()
        object NewItemClick : ClickData()
    }
}
