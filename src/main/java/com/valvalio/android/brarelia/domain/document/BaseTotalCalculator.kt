/*
 * Computes a document's subtotal, markup, discount and tax from its items. Item prices first get
 * their own item markup. A document-level markup and discount are then turned into rates and
 * spread over each item's total. A payment processing fee is grossed up for the item's taxes, and
 * taxes are applied per tax name to the resulting base. The public getters recompute everything
 * from the document on every call, since nothing is cached. Divisions use DECIMAL128, and item
 * totals and tax groups are rounded to 2 places HALF_UP.
 */
package com.valvalio.android.brarelia.domain.document

import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import org.joda.money.Money

/// Calculates document totals (subtotal, markup, discount and tax) from a document and its items.
open class BaseTotalCalculator
(
    private val currencyService: CurrencyService
) {
    // Shared divisor for turning percents into rates, e.g. 8 becomes 0.08.
    val oneHundred = BigDecimal("100")

    // Gives a zero Money in the currency resolved from the code, which falls back to a default
    // when the code cannot be resolved.
    fun zeroValue(currencyCode: String?): Money {
        return Money.of(currencyService.currencyUnitOrFaultToDefault(currencyCode), BigDecimal.ZERO)
    }

    // Rounds to the decimal places of the resolved currency
    fun roundHighPrecisionMoneyAsDecimalToMoney(decimal: BigDecimal, currencyCode: String?): Money {
        val currencyUnit = currencyService.currencyUnitOrFaultToDefault(currencyCode)
        return Money.of(
            currencyUnit,
            decimal.setScale(currencyUnit.decimalPlaces, roundingMode))
    }

    // A fixed amount wins over a percent when both are set, and only the amount is negated when
    // positive is false. A percent is applied to the price, so price 50 with 10 percent gives 5.
    // Returns null when there is no markup, so callers can fall back to the plain price.
    private fun getItemMarkupValueIfAvailable(appliedMarkup: CalculatorItemMarkupModel?, item: CalculatorItemModel, positive: Boolean = true): BigDecimal? {
        if (appliedMarkup != null) {
            val amount = appliedMarkup.amount
            if (amount != null) {
                return if (positive) amount else amount.negate()
            }
        }
        if (appliedMarkup != null) {
            val percent = appliedMarkup.percent
            if (percent != null) {
                return normalizePercentage(percent).multiply(item.price)
            }
        }
        return null
    }

    /// Unlike getItemMarkupValueIfAvailable, this will ALWAYS return a value: the item price when no markup applies.
    fun getItemRateWithLIM(appliedMarkup: CalculatorItemMarkupModel?, item: CalculatorItemModel): BigDecimal {
        val markup = getItemMarkupValueIfAvailable(appliedMarkup, item, item.positive)
        return if (markup != null) {
            item.price.add(markup)
        } else {
            item.price
        }
    }

    // Multiplies the marked-up rate by quantity. With quantityEnabled true, a null quantity throws
    // through the !! operator.
    fun getItemTotalWithLIM(appliedMarkup: CalculatorItemMarkupModel?, item: CalculatorItemModel, quantityEnabled: Boolean = true): BigDecimal {
        return getItemRateWithLIM(appliedMarkup, item).multiply(if (quantityEnabled) item.quantity!! else BigDecimal.ONE)
    }

    // MARK: - Document level
    private val roundingMode = RoundingMode.HALF_UP

    // Turns the document markup into a fraction of the subtotal. For example, an amount of 20 on a
    // subtotal of 200 gives 0.1. A zero subtotal gives rate 0 instead of dividing. If a percent is
    // also set, it overrides the amount.
    private fun getDocumentMarkupRate(document: CalculatorDocumentModel): BigDecimal {
        var documentMarkupRate = BigDecimal.ZERO
        val amount = document.markupAmount
        if (amount != null) {
            documentMarkupRate = if (getSubtotal(document).compareTo(BigDecimal.ZERO) == 0) BigDecimal.ZERO else amount.divide(getSubtotal(document), MathContext.DECIMAL128)
        }
        val percent = document.markupPercent
        if (percent != null) {
            documentMarkupRate = percent.divide(oneHundred, MathContext.DECIMAL128)
        }
        return documentMarkupRate
    }

    // Despite its name, this returns a money amount: the item's share of the document markup,
    // which is its total times the document markup rate.
    private fun getItemMarkupRate(item: CalculatorItemModel, document: CalculatorDocumentModel): BigDecimal {
        return getItemTotalWithLIM(item.markup, item).multiply(getDocumentMarkupRate(document))
    }

    // A discount amount is spread over the subtotal plus all item markup shares. For example,
    // subtotal 200 with a 0.1 markup gives a base of 220, so a discount of 22 becomes a rate of
    // 0.1. A percent, when present, overrides the amount.
    private fun getDocumentDiscountRate(document: CalculatorDocumentModel): BigDecimal {
        var discountRate = BigDecimal.ZERO
        val amount = document.discountAmount
        if (amount != null) {
            val itemsCombinedMarkupOffset = document.items.map { getItemMarkupRate(it, document) }.fold(BigDecimal.ZERO) { acc, it -> acc.add(it) }
            val offsetSubtotal = getSubtotal(document).add(itemsCombinedMarkupOffset)
            discountRate = if (offsetSubtotal.compareTo(BigDecimal.ZERO)==0) BigDecimal.ZERO else amount.divide(offsetSubtotal, MathContext.DECIMAL128)
        }
        val percent = document.discountPercent
        if (percent != null) {
            discountRate = percent.divide(oneHundred, MathContext.DECIMAL128)
        }
        return discountRate
    }

    // Returns the item's discount share as an amount: its marked-up total plus its document markup
    // share, times the document discount rate.
    private fun getItemDiscountRate(item: CalculatorItemModel, document: CalculatorDocumentModel): BigDecimal {
        return getItemTotalWithLIM(item.markup, item).
        add(this.getItemMarkupRate(item, document)).
        multiply(getDocumentDiscountRate(document))
    }

    // Summing tax percents 5 and 10 gives a combined rate of 0.15.
    private fun getSumOfItemTaxes(item: CalculatorItemModel): BigDecimal {
        // here we convert the summed tax percents to a decimal rate
        return item.taxes.map { it.amount }.fold(BigDecimal.ZERO) { acc, it -> acc.add(it) }.divide(oneHundred, MathContext.DECIMAL128)
    }

    // Stays 0 when payment markup is disabled, when no percent is set, or when the denominator is
    // zero. Worked case: P 0.03 and T 0.1 give 0.033 / 0.967, which is about 0.0341.
    private fun getItemProcessingRate(item: CalculatorItemModel, document: CalculatorDocumentModel): BigDecimal {
        var processingRate = BigDecimal.ZERO
        if (document.paymentMarkupEnabled) {
            val percent = document.paymentMarkupPercent
            if (percent != null) {
                val scaledPaymentMarkupPercent = percent.divide(oneHundred, MathContext.DECIMAL128) // convert to rate
                val taxOffsetRate = BigDecimal.ONE.add(getSumOfItemTaxes(item)) // get tax offset rate
                val markupWithTax = scaledPaymentMarkupPercent.multiply(taxOffsetRate)
                // rate = P*(1+T) / (1 - P - P*T), with P the payment markup rate and T the summed tax rate
                val numerator = markupWithTax
                val denominator = BigDecimal.ONE.subtract(scaledPaymentMarkupPercent).subtract(scaledPaymentMarkupPercent.multiply(getSumOfItemTaxes(item)))
                if( denominator.compareTo(BigDecimal.ZERO) != 0){
                    processingRate = numerator.divide(denominator, MathContext.DECIMAL128)
                }
            }
        }
        return processingRate
    }

    // The fee applies to the item total after its markup share is added and its discount share is
    // subtracted.
    private fun getProcessingFee(item: CalculatorItemModel, document: CalculatorDocumentModel): BigDecimal {
        if (getItemProcessingRate(item, document).compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO
        } else {
            return getItemTotalWithLIM(item.markup, item).add(getItemMarkupRate(item, document)).subtract(getItemDiscountRate(item, document)).multiply(getItemProcessingRate(item, document))
        }
    }

    // A null, zero or negative quantity yields 0, which also avoids dividing the fee by zero. The
    // fee is spread per unit here and multiplied back by quantity in
    // getItemTotalWithDocumentMarkup.
    private fun getMarkedupRate(item: CalculatorItemModel, document: CalculatorDocumentModel): BigDecimal {
        val quantity: BigDecimal? = if ((item.quantity ?: BigDecimal.ZERO).compareTo(BigDecimal.ZERO) <= 0) null else item.quantity

        return if (quantity != null) {
            val itemRateWithMarkup = getItemRateWithLIM(item.markup, item)
            itemRateWithMarkup.add(itemRateWithMarkup.multiply(getDocumentMarkupRate(document))).add(getProcessingFee(item, document).divide(quantity, MathContext.DECIMAL128))
        } else {
            BigDecimal.ZERO
        }
    }

    // The per-unit rate is multiplied by quantity, then rounded to 2 places. This total includes
    // both the document markup and the processing fee.
    private fun getItemTotalWithDocumentMarkup(item: CalculatorItemModel, document: CalculatorDocumentModel): BigDecimal {
        return getMarkedupRate(item, document).multiply(item.quantity ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)
    }

    // Returns a tax amount rather than a rate. For example, a base of 110 minus a discount of 10,
    // taxed at 8 percent, gives 8.
    private fun getItemTaxRate(item: CalculatorItemModel, document: CalculatorDocumentModel, tax: CalculatorItemTaxModel): BigDecimal {
        val taxBase = getItemTotalWithDocumentMarkup(item, document).subtract(getItemDiscountRate(item, document))
        val decimalTaxRate = tax.amount.divide(oneHundred, MathContext.DECIMAL128)
        return taxBase.multiply(decimalTaxRate)
    }

    // Each item total is rounded to 2 places before summing, so the subtotal matches the rounded
    // line totals.
    fun getSubtotal(document: CalculatorDocumentModel): BigDecimal {
        return document.items.map { getItemTotalWithLIM(it.markup, it).setScale(2, RoundingMode.HALF_UP) }.fold(BigDecimal.ZERO) { acc, it -> acc.add(it) }
    }

    // The markup is the rounded item totals minus the subtotal, so it includes processing fees as
    // well as the document markup.
    fun getMarkup(document: CalculatorDocumentModel): BigDecimal {
        return document.items.map { getItemTotalWithDocumentMarkup(it, document) }.fold(BigDecimal.ZERO) { acc, it -> acc.add(it) }.subtract(getSubtotal(document))
    }

    // The item discount shares are summed without rounding.
    fun getDiscount(document: CalculatorDocumentModel): BigDecimal {
        return document.items.map { getItemDiscountRate(it, document) }.fold(BigDecimal.ZERO) { acc, it -> acc.add(it) }
    }

    fun getTax(document: CalculatorDocumentModel): BigDecimal {
        val rateValues = document.items.flatMap { item ->
            item.taxes.map { tax ->
                Pair(tax.name, getItemTaxRate(item, document, tax))
            }
        }
        // Items sharing a tax name are pooled before rounding. For example, two 0.004 amounts
        // under one name sum to 0.008 and round to 0.01, whereas rounding each item first would
        // give 0.00.
        val groupedTaxes = rateValues.groupBy { it.first }
        val groupedTaxValueSums = groupedTaxes.mapValues { entry ->
            entry.value.map { it.second }.fold(BigDecimal.ZERO) { acc, it -> acc.add(it) }
        }
        val correctedGroupedTaxValues= groupedTaxValueSums.mapValues { it.value.setScale(2, RoundingMode.HALF_UP) }
        return correctedGroupedTaxValues.values.fold(BigDecimal.ZERO) { acc, it -> acc.add(it) }
    }

    // Uses DECIMAL128 precision, which avoids the ArithmeticException that an exact divide would
    // throw on a non-terminating result.
    fun normalizePercentage(percentage: BigDecimal): BigDecimal {
        return percentage.divide(oneHundred, MathContext.DECIMAL128)
    }
}
