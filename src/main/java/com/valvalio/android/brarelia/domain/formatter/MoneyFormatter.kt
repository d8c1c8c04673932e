/*
 * Turns a Money into a String, in plain and full-currency forms.
 */
package com.valvalio.android.brarelia.domain.formatter

import org.joda.money.Money

interface MoneyFormatter {
    fun format(money: Money): String

    fun formatWithFullCurrency(money: Money): String
}
