/*
 * Maps domain line items to list row models, with null quantity shown as zero and rate cents
 * converted to a price.
 */
package com.valvalio.android.changeorders.create.lineitems

import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderLineItem
import java.math.BigDecimal

fun List<ChangeOrderLineItem>.toItemViewModel(editing: Boolean): List<ChangeOrderItem> {
    return this.map {
        ChangeOrderItem(
            id = it.itemId,
            name = it.name,
            notes = it.notes,
            quantity = it.quantity ?: BigDecimal.ZERO,
            price = BigDecimal.valueOf(it.rateCents).divide(BigDecimal.valueOf(100)),
            appliedMarkup = it.appliedMarkup,
            positive = it.positive,
            editing = editing
        )
    }
}
