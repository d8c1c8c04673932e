/*
 * Defines the two sides of the item edit screen: the Presenter receives user events and edits from
 * the view, and the View renders what the presenter supplies. Both extend the generic
 * BaseEditContract for Item and add markup, tax and total handling. Markup is passed as a single
 * nullable Markup, while taxes are passed as lists.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.edit

import com.valvalio.android.brarelia.domain.document.LineItem
import com.valvalio.android.brarelia.domain.item.Item
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditContract
import org.joda.money.CurrencyUnit

interface ItemEditContract {

    interface Presenter : BaseEditContract.Presenter<Item> {
        fun getBrareliaProDetails(): BrareliaProModel
        fun addOrEditMarkupPressed()
        fun markupAdded(markup: Markup)
        fun markupRemoved()
        fun updateMarkupView(appliedMarkup: Markup?)
        fun taxAdded(tax: Tax)
        fun taxRemoved(tax: Tax)
        /**
         * Takes the item as currently read from the view, together with the quantity setting. This
         * gives the presenter the unsaved values on screen rather than a stored item.
         */
        fun totalsChanged(modelDetailsFromView: Item, quantityEnabled: Boolean)
        fun onTaxSaved(tax: Tax)
        fun deleteButtonPressed()
        fun deleteEntity()
    }

    interface View : BaseEditContract.View<Item> {

        fun initializeItemEditView(
            currencyService: CurrencyService,
            quantityEnabled: Boolean,
            totalsEnabled: Boolean
                                  )
        /**
         * Like the markup, tax and bottom sheet methods, this receives the formatting service with
         * each call rather than holding one.
         */
        fun populateItemDetails(
            item: LineItem,
            exampleBlankItem: LineItem,
            prepopulateQuantity: Boolean,
            prepopulateRate: Boolean,
            formattingService: DataFormattingService
                               )

        fun populateMarkupView(appliedMarkup: Markup?, formattingService: DataFormattingService)
        fun updateTotal()
        /**
         * Takes text that is already formatted, so currency formatting happens before the view is
         * called.
         */
        fun setTotalPrice(totalText: String)
        fun showItemMarkupBottomSheet(
            markupList: List<Markup>?,
            appliedMarkup: Markup?,
            currencyUnit: CurrencyUnit,
            formattingService: DataFormattingService
                                     )

        fun populateTaxesView(
            userTaxes: List<Tax>,
            appliedTaxes: List<Tax>,
            formattingService: DataFormattingService
                             )

        fun updateAppliedMarkup(appliedMarkup: Markup?)
        fun finish()
    }

}
