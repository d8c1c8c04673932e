/*
 * Builds a document's money totals and keeps its deposit and markup settings consistent with them.
 * totalDocument rounds the subtotal, discount, markup and tax to two places and combines them. It
 * then converts the result to Money in the document's currency and derives the deposit from that
 * rounded amount. The fixed-deposit step and convertFixedMarkupToPercent write back into the
 * document through applyDeposit and applyMarkup, so calling them changes the document rather than
 * only reading it.
 */
package com.valvalio.android.brarelia.domain.document

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.DocumentItem
import com.valvalio.android.brarelia.domain.document.detail.applyDeposit
import com.valvalio.android.brarelia.domain.document.detail.applyMarkup
import com.valvalio.android.brarelia.domain.document.detail.depositType
import com.valvalio.android.brarelia.domain.document.detail.depositValue
import com.valvalio.android.brarelia.domain.document.detail.markupType
import com.valvalio.android.brarelia.domain.document.detail.markupValue
import com.valvalio.android.brarelia.domain.document.detail.paymentSchedule
import com.valvalio.android.brarelia.domain.document.detail.getVisibleDocumentItems
import com.valvalio.android.brarelia.domain.document.detail.toCalculatorDocumentModel
import com.valvalio.android.brarelia.domain.document.detail.toCalculatorItemModel
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

class DocumentTotalCalculator(currencyService: CurrencyService) : BaseTotalCalculator(currencyService) {

    fun totalDocument(document: Document): DocumentTotal {
        // Each part is rounded half-up to two places before being combined, so the total is built
        // from the displayed figures; 10.005 becomes 10.01.
        val subTotal = getSubtotal(document.toCalculatorDocumentModel()).setScale(2, RoundingMode.HALF_UP)
        val discountTotal = getDiscount(document.toCalculatorDocumentModel()).setScale(2, RoundingMode.HALF_UP)
        val markupTotal = getMarkup(document.toCalculatorDocumentModel()).setScale(2, RoundingMode.HALF_UP)
        val taxTotal = getTax(document.toCalculatorDocumentModel()).setScale(2, RoundingMode.HALF_UP)
        // Discount is the only part subtracted: subtotal 100.00, discount 10.00, tax 7.20 and
        // markup 5.00 give 102.20.
        val total = subTotal
            .subtract(discountTotal)
            .add(taxTotal)
            .add(markupTotal)

        val totalAsMoney = roundHighPrecisionMoneyAsDecimalToMoney(total, document.currencyCode)
        // The deposit is taken from the Money-rounded total amount, not from the raw sum.
        val deposit = depositAmount(document, totalAsMoney.amount)

        return DocumentTotal(
            subtotal = roundHighPrecisionMoneyAsDecimalToMoney(subTotal, document.currencyCode),
            discount = roundHighPrecisionMoneyAsDecimalToMoney(discountTotal, document.currencyCode),
            tax = roundHighPrecisionMoneyAsDecimalToMoney(taxTotal, document.currencyCode),
            total = totalAsMoney,
            markup = roundHighPrecisionMoneyAsDecimalToMoney(markupTotal, document.currencyCode),
            deposit = roundHighPrecisionMoneyAsDecimalToMoney(deposit, document.currencyCode)
        )
    }

    /**
     * Subtotal used when recalculating the fixed markup as a percentage
     */
    private fun subtotalWithoutMarkupValue(document: Document): BigDecimal {
        // Only visible items count, each priced by itemSubtotalWithoutMarkupValue.
        val subTotalBD = document.getVisibleDocumentItems().map {
            itemSubtotalWithoutMarkupValue(it)
        }

        // reduce throws on an empty list, so a document with no visible items yields zero instead.
        return if (subTotalBD.isEmpty()) {
            BigDecimal.ZERO
        } else {
            subTotalBD.reduce { sum, b -> sum.add(b) }
        }
    }

    private fun itemSubtotalWithoutMarkupValue(item: DocumentItem): BigDecimal {
        // The rate comes from getItemRateWithLIM with the item's own markup; a null quantity
        // counts as zero, so such an item adds nothing.
        val unitPriceWithMarkUp = getItemRateWithLIM(item.toCalculatorItemModel().markup, item.toCalculatorItemModel())
        val quantity = item.quantity ?: BigDecimal.ZERO
        return unitPriceWithMarkUp.multiply(quantity)
    }

    private fun depositAmount(document: Document, total: BigDecimal): BigDecimal {
        val deposit = document.depositType
        // With no deposit type there is no deposit, and the method falls through to zero.
        if (deposit != null) {
            return when (deposit) {
                AmountType.Fixed -> {
                    // Requires a payment schedule that has a deposit item; if either is missing,
                    // the !! operators throw a NullPointerException.
                    val depositAmount = document.paymentSchedule!!.depositAmount()!!
                    // The deposit is capped at the total, so a 500 deposit on a 300 total becomes
                    // 300, and the capped value is written back to the document.
                    val amountToDeposit = depositAmount.coerceAtMost(total)
                    document.applyDeposit(depositType = AmountType.Fixed, depositValue = amountToDeposit)
                    amountToDeposit
                }
                AmountType.Percentage -> {
                    // A percentage deposit requires depositValue to be set; the normalized rate
                    // multiplies the total, and nothing is written back.
                    val percent = document.depositValue!!
                    val normalizedPercentage = normalizePercentage(percent)
                    total.multiply(normalizedPercentage)
                }
            }
        }

        return BigDecimal.ZERO
    }

    fun convertFixedMarkupToPercent(document: Document) {
        if (document.markupType == AmountType.Fixed) {
            val subTotal = subtotalWithoutMarkupValue(document)
            // A zero subtotal would make divide throw, so the markup is reset to zero percent
            // instead.
            if (subTotal.signum() == 0) {
                document.applyMarkup(type = AmountType.Percentage, value = BigDecimal.ZERO)
                return
            }
            // The percent is value / subtotal * 100, rounded up to FIXED_MARKUP_SCALE places: a
            // fixed 10 on a subtotal of 300 gives 3.333… and stores 3.34. A null markupValue is
            // passed on as null.
            document.applyMarkup(
                type = AmountType.Percentage,
                value = document.markupValue
                    ?.divide(subTotal, MathContext.DECIMAL128)
                    ?.multiply(oneHundred)
                    ?.setScale(FIXED_MARKUP_SCALE, RoundingMode.UP)
            )
        }
    }

    companion object {
        /**
         * Number of decimal places kept when a fixed markup is turned into a percentage.
         */
        private const val FIXED_MARKUP_SCALE = 2
    }
}
