/*
 * Checks PercentCalculator against a 150.00 USD total, converting a percentage to a fixed amount
 * and back. It also checks that a zero total yields a zero percentage.
 */
package com.valvalio.android.brarelia.domain.document

import org.joda.money.CurrencyUnit
import org.joda.money.Money
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal

@RunWith(AppTestRunner::class)
@Config(application = android.app.Application::class)
class PercentCalculatorTest {
    private val calculator = PercentCalculator(Money.of(CurrencyUnit.USD, BigDecimal("150.00")))

    @Test
    fun convertsBetweenPercentAndFixedAmounts() {
        // Ten percent of 150 is 15, and 15 out of 150 is ten percent, so the AmountType argument
        // names the kind of value returned. toPlainString pins the exact digits, with no trailing
        // zeros.
        assertEquals("15", calculator.convert(BigDecimal("10"), AmountType.Fixed).toPlainString())
        assertEquals("10", calculator.convert(BigDecimal("15"), AmountType.Percentage).toPlainString())
    }

    @Test
    fun zeroTotalGivesZeroPercent() {
        val zero = PercentCalculator(Money.zero(CurrencyUnit.USD))
        // assertEquals uses BigDecimal.equals, which compares scale too, so the result must be
        // ZERO itself with scale 0, not 0.00.
        assertEquals(BigDecimal.ZERO, zero.convert(BigDecimal("15"), AmountType.Percentage))
    }
}
