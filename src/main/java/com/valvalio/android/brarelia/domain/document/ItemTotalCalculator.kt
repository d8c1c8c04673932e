/*
 * Computes a single item's total as Money, using the item-total and rounding logic shared through
 * BaseTotalCalculator.
 */
package com.valvalio.android.brarelia.domain.document

import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.item.toCalculatorItemMarkupModel
import com.valvalio.android.brarelia.domain.transforms.CurrencyService

class ItemTotalCalculator(currencyService: CurrencyService) : BaseTotalCalculator(currencyService) {

    fun totalItem(
        item: CalculatorItemModel,
        quantityEnabled: Boolean,
        appliedMarkup: Markup? = null,
        currencyCode: String? = null
    ): ItemTotal {
        // The optional markup is converted to the calculator model and stays null when absent;
        // quantityEnabled is passed through unchanged.
        val totalDecimal = getItemTotalWithLIM(
            appliedMarkup = appliedMarkup?.toCalculatorItemMarkupModel(),
            item = item,
            quantityEnabled = quantityEnabled
        )

        // currencyCode may be null and is handed as is to the rounding step.
        return ItemTotal(
            total = roundHighPrecisionMoneyAsDecimalToMoney(totalDecimal, currencyCode)
        )
    }
}
