/*
 * Gives a Joda-Money currency a short display symbol: a plain $ for CAD, AUD and USD, £ for GBP,
 * otherwise the library's symbol.
 */
package com.valvalio.android.brarelia.presentation.lib

import org.joda.money.CurrencyUnit

internal val CurrencyUnit.simplifiedSymbol: String
    get() = when (this) {
        CurrencyUnit.CAD,
        CurrencyUnit.AUD,
        CurrencyUnit.USD -> "$"

        CurrencyUnit.GBP -> "£"

        else -> symbol
    }
