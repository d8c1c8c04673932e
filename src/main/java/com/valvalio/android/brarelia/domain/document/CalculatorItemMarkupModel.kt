/*
 * Holds one item's markup as a mutable, optional amount and percent.
 */
package com.valvalio.android.brarelia.domain.document

import java.math.BigDecimal

data class CalculatorItemMarkupModel(
    var amount: BigDecimal? = null,
    var percent: BigDecimal? = null,
)
