/*
 * Adapts a change order's markup to the generic markup-type API and converts the order into the
 * calculator's input model. Markup is stored only as a percentage, so the type getter is fixed and
 * the setter discards any other kind.
 */
package com.valvalio.android.brarelia.domain.changeorder

import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.CalculatorDocumentModel
import com.valvalio.android.brarelia.domain.visibleItems

import java.math.BigDecimal

/**
 * Change orders only store their markup as a percentage.
 */
val ChangeOrder.markupType
    get() = AmountType.Percentage

val ChangeOrder.markupValue
    get() = this.markupPercent

/**
 * A non-percentage or omitted type clears the markup: applyMarkup(AmountType.Percentage, 10) sets
 * markupPercent to 10, while applyMarkup(value = 10) sets it to 0.
 */
fun ChangeOrder.applyMarkup(type: AmountType? = null, value: BigDecimal) {
    if (type == AmountType.Percentage) {
        markupPercent = value
    } else {
        markupPercent = BigDecimal.ZERO
    }
}

fun ChangeOrder.toCalculatorDocumentModel(
        paymentMarkupEnabled: Boolean,
        paymentMarkupPercent: BigDecimal?,
        currencyCode: String): CalculatorDocumentModel {
    // Only visible line items reach the calculator.
    val calculatorItems = this.lineItems
            .visibleItems
            .map { it.toCalculatorItemModel() }

    return CalculatorDocumentModel(
            items = calculatorItems,
            paymentMarkupEnabled = paymentMarkupEnabled,
            paymentMarkupPercent = paymentMarkupPercent,
            markupPercent = this.markupPercent,
            currencyCode = currencyCode)
}
