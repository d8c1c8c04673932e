/*
 * Null-aware BigDecimal comparisons that ignore scale, and conversion of an Item into the
 * calculator's input model.
 */
package com.valvalio.android.brarelia.domain.item

import com.valvalio.android.brarelia.domain.document.CalculatorItemModel
import java.math.BigDecimal

fun BigDecimal?.equalTo(other: BigDecimal?): Boolean {
    if (this == null && other == null) {
        // two null values are treated as equal
        return true
    }
    if (this == null && other != null) {
        return false
    }

    if (this != null && other == null) {
        return false
    }

    // compareTo ignores scale, so 1.0 and 1.00 are equal here, unlike with equals.
    return this!!.compareTo(other) == 0
}

fun BigDecimal?.notEqualTo(other: BigDecimal?): Boolean {
    return !equalTo(other)
}

/**
 * Resolves the applied markup and taxes against the user's lists and silently skips ids with no
 * match. Items are always passed as positive.
 */
fun Item.toCalculatorItemModel(userTaxes: List<Tax>, userMarkups: List<Markup>): CalculatorItemModel {
    val markup = appliedMarkup(userMarkups)?.toCalculatorItemMarkupModel()
    val taxes = appliedTaxes(userTaxes).map { it.toCalculatorItemTaxModel() }
    return CalculatorItemModel(
        price,
        positive = true,
        quantity,
        markup,
        taxes
    )
}
