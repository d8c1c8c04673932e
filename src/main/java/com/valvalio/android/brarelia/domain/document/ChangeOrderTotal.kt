package com.valvalio.android.brarelia.domain.document

import org.joda.money.Money

/**
 * A change order's totals.
 */
data class ChangeOrderTotal(
    val subtotal: Money,
    val markup: Money,
    val tax: Money,
    val total: Money,
)
