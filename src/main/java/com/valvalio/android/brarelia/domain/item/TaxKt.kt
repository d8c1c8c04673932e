/*
 * Maps a tax into the calculator's tax model, passing amount before name.
 */
package com.valvalio.android.brarelia.domain.item

import com.valvalio.android.brarelia.domain.document.CalculatorItemTaxModel

fun Tax.toCalculatorItemTaxModel(): CalculatorItemTaxModel {
    return CalculatorItemTaxModel(amount, name)
}
