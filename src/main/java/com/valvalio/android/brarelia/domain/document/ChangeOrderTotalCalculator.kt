/*
 * Computes a change order's subtotal, tax, markup and grand total, and formats the combined total
 * of a list of change orders. totalChangeOrder turns the change order into a calculator document
 * model and passes it to the inherited getSubtotal, getTax and getMarkup. It adds those unrounded
 * amounts together and only then rounds each figure to the currency. Both public methods read
 * currencyCode, so initialize must run first, or the lateinit access throws
 * UninitializedPropertyAccessException.
 */
package com.valvalio.android.brarelia.domain.document

import com.valvalio.android.brarelia.domain.changeorder.ChangeOrder
import com.valvalio.android.brarelia.domain.changeorder.toCalculatorDocumentModel
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import java.math.BigDecimal
import javax.inject.Inject
import org.joda.money.CurrencyUnit
import org.joda.money.Money

class ChangeOrderTotalCalculator @Inject constructor(
    private val currencyService: CurrencyService
) : BaseTotalCalculator(currencyService) {
    lateinit var currencyCode: String
    lateinit var changeOrder: ChangeOrder

    fun initialize(currencyCode: String) {
        this.currencyCode = currencyCode
    }

    fun totalChangeOrder(
        changeOrder: ChangeOrder,
        paymentFeeEnabled: Boolean = false,
        paymentMarkupPercent: BigDecimal? = BigDecimal("0.0349")
    ): ChangeOrderTotal {
        // Each of the three calls builds a fresh model from the same inputs. Rounding comes after
        // summing, so the rounded parts may not add up to the total: 1.004 + 0.004 rounds to 1.00
        // + 0.00, while the total 1.008 rounds to 1.01.
        val subTotalAmount = getSubtotal(changeOrder.toCalculatorDocumentModel(paymentFeeEnabled, paymentMarkupPercent, currencyCode))
        val taxAmount = getTax(changeOrder.toCalculatorDocumentModel(paymentFeeEnabled, paymentMarkupPercent, currencyCode))
        val markupAmount = getMarkup(changeOrder.toCalculatorDocumentModel(paymentFeeEnabled, paymentMarkupPercent, currencyCode))
        val subTotalPlusTaxTotal = subTotalAmount.add(taxAmount)
        val marginTotal = subTotalPlusTaxTotal.add(markupAmount)

        val totalSubTotalAmount = roundHighPrecisionMoneyAsDecimalToMoney(subTotalAmount, currencyCode)
        val totalMargin = roundHighPrecisionMoneyAsDecimalToMoney(markupAmount, currencyCode)
        val totalTax = roundHighPrecisionMoneyAsDecimalToMoney(taxAmount, currencyCode)
        val total = roundHighPrecisionMoneyAsDecimalToMoney(marginTotal, currencyCode)

        return ChangeOrderTotal(totalSubTotalAmount, totalMargin, totalTax, total)
    }

    /**
     * Sums the stored cent totals as a Double and scales them to major units, so 1250 and 399
     * cents become 16.49. An empty list gives zero.
     */
    fun calculateTotalAmountOfChangeOrders(changeOrders: List<ChangeOrder>): String {
        val totalAmount: Double = changeOrders.sumByDouble {
            it.totalCents.toDouble()
        }
        val doubleAmount = totalAmount / 100.toDouble()
        val changeOrdersMoney = Money.of(CurrencyUnit.of(currencyCode), doubleAmount)
        return currencyService.format(changeOrdersMoney)
    }
}
