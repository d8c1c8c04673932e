/*
 * Converts a stored markup into the calculator's markup model, passing its amount and percent.
 */
package com.valvalio.android.brarelia.domain.item

import com.valvalio.android.brarelia.domain.document.CalculatorItemMarkupModel

fun Markup.toCalculatorItemMarkupModel(): CalculatorItemMarkupModel {
    return CalculatorItemMarkupModel(amount, percent)
}
