/*
 * MVP contract for editing a change-order line item. The edit screen forwards user events to
 * Presenter: quantity, rate, markup and tax changes, deletion, leaving the screen and saving.
 * Presenter drives the screen through View: showing the item, its rate and total, markups,
 * dialogs, progress, and the result returned to the activity.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.changeorder

import com.valvalio.android.changeorders.create.lineitems.ItemSelected
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderLineItem
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.item.Tax
import java.math.BigDecimal

interface ChangeOrderItemEditContract {

    interface Presenter {
        /**
         * Both arguments are nullable, so start must accept a missing line item or document id.
         */
        fun start(changeOrderLineItem: ChangeOrderLineItem?, documentId: Long?)
        fun fetchMarkups()
        fun onBackPressed()
        fun deletePressed()
        fun deleteConfirmed()
        fun dontSaveClicked()
        fun quantityChanged()
        /**
         * The rate arrives as a parsed BigDecimal, together with a flag for whether the change
         * order is negative.
         */
        fun rateChanged(rate: BigDecimal, isNegativeChangeOrder: Boolean)
        fun markupAdded(markup: Markup)
        fun markupRemoved()
        fun taxAdded(tax: Tax)
        fun taxRemoved(tax: Tax)
        fun taxSaved(tax: Tax)
        /**
         * Receives the item chosen on the item selection screen.
         */
        fun onActivityResult(itemSelect: ItemSelected)
        /**
         * This query pairs with registerNChangeOrderTooltipSeen, which records that the user has
         * seen the tooltip.
         */
        fun hasUserSeenNCOTooltip(): Boolean
        fun registerNChangeOrderTooltipSeen()
        fun getRateHint(): String
        fun showNChangeOrderTooltip()
        fun sendLineItemMarkupChangeorderAddedBIEvent(markup: Markup)
        /**
         * The view supplies the outcome of its rate-field checks and the error texts to use, so
         * the presenter receives the check results rather than raw field input.
         */
        fun saveChangeOrder(
                rateAmountBlank: Boolean,
                blankItemError: String,
                rateAmountValid: Boolean,
                rateAmountValidError: String,
                itemNameEmptyError: String
        )

    }

    interface View {
        fun assembleItemDetails(item: ChangeOrderLineItem)
        fun closeActivity()
        fun extractTaxes(item: ChangeOrderLineItem, userTaxes: List<Tax>)
        /**
         * The resultCode is passed through unchanged to the hosting activity's result.
         */
        fun returnResultToActivity(resultCode: Int, item: ChangeOrderLineItem)
        fun setRate(rateText: String)
        fun setTitle(isNewItem: Boolean)
        fun setTotalPrice(totalText: String)
        fun showConfirmationDialog()
        fun showDeleteConfirmation(name: String)
        fun showErrorDialog(errorMessage: String)
        fun showItem(item: ChangeOrderLineItem, isNewItem: Boolean)
        fun showProgress(show: Boolean)
        /**
         * The default argument lets callers omit the markup, in which case null is passed.
         */
        fun updateMarkupSection(markup: Markup? = null)
        /**
         * The list is nullable, so implementations must handle null as well as an empty list.
         */
        fun updateMarkups(markups: List<Markup>?)
        fun displayNChangeOrderTooltip()
    }
}
