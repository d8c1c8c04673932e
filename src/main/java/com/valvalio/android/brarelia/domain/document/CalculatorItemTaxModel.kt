/*
 * Pairs one tax amount with a name; the amount defaults to zero.
 */
package com.valvalio.android.brarelia.domain.document

import java.math.BigDecimal

data class CalculatorItemTaxModel(
    val amount: BigDecimal = BigDecimal.ZERO,
    val name: String = "",
)
