/*
 * Holds one item's computed total as a Money amount.
 */
package com.valvalio.android.brarelia.domain.document

import org.joda.money.Money

data class ItemTotal(
    val total: Money
)
