/*
 * Holds shared markup constants and converts a change-order line item into the calculator's item
 * model.
 */
package com.valvalio.android.brarelia.domain.changeorder

import com.valvalio.android.brarelia.domain.document.CalculatorItemModel
import com.valvalio.android.brarelia.domain.visibleItems
import com.valvalio.android.brarelia.domain.item.toCalculatorItemMarkupModel

import java.math.BigDecimal

val MARKUP_PERCENT_0: BigDecimal = BigDecimal.valueOf(0)
/**
 * valueOf(0.0) has scale 1, so it matches MARKUP_PERCENT_0 under compareTo but not under
 * BigDecimal.equals.
 */
val MARKUP_PERCENT_0_0: BigDecimal = BigDecimal.valueOf(0.0)
val MARKUP_VALUE_100_CENTS: BigDecimal = BigDecimal.valueOf(100)

/**
 * Returns the negated rate without changing the item; for example, 2500 gives -2500 and -2500
 * gives 2500.
 */
fun ChangeOrderLineItem.makeRateCentsNegative(): Long {
    return -rateCents
}

fun ChangeOrderLineItem.toCalculatorItemModel(): CalculatorItemModel {
    // Hidden taxes are dropped, and markup is null when the item has no applied markup.
    val itemTaxes = this.lineItemTaxes.visibleItems
            .map { it.toCalculatorItemTaxModel() }
    return CalculatorItemModel(
            price = price,
            positive = positive,
            quantity = quantity,
            markup = appliedMarkup?.toCalculatorItemMarkupModel(),
            taxes = itemTaxes)
}
