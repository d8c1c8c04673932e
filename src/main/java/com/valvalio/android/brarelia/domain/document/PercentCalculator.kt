package com.valvalio.android.brarelia.domain.document

import java.math.BigDecimal
import java.math.RoundingMode

import org.joda.money.Money

class PercentCalculator(val total: Money) {

    fun convert(value: BigDecimal, targetAmountType: AmountType): BigDecimal {
        val result = when(targetAmountType) {
            // Value is a percent of total. Example: 150.00 total, value 10 gives 15.
            AmountType.Fixed -> (total.amount.setScale(4) * value) / BigDecimal(100.0)
            AmountType.Percentage -> {
                // A zero or negative total gives zero instead of dividing by it.
                if (total.amount > BigDecimal.ZERO) {
                    (value.setScale(4) / total.amount) * BigDecimal(100.0).min(BigDecimal(100))
                } else BigDecimal.ZERO
            }
        }
        //scale depends on currency decimal places. But if result is zero we should not add any scale to avoid "0.00"
        val scale = if (result.compareTo(BigDecimal.ZERO) == 0) 0 else total.currencyUnit.decimalPlaces
        // HALF_UP to currency places, then trailing zeros dropped: 12.5000 becomes 12.5.
        return result.setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros()
    }
}
