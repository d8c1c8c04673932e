/*
 * Describes one calculator line: price, a positive/negative flag, quantity, optional markup and
 * its list of taxes.
 */
package com.valvalio.android.brarelia.domain.document

import java.math.BigDecimal

/**
 * Quantity is nullable but defaults to zero.
 */
data class CalculatorItemModel(
    val price: BigDecimal = BigDecimal.ZERO,
    var positive: Boolean = true,
    val quantity: BigDecimal? = BigDecimal.ZERO,
    val markup: CalculatorItemMarkupModel? = null,
    val taxes: List<CalculatorItemTaxModel> = emptyList(),
)
