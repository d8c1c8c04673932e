/*
 * An application-layer facade over the item, tax and markup repositories. Most methods pass
 * straight through to a repository. Markup fetching adds a localized display string to each markup
 * and sorts the list. Change detection compares an item against either its stored copy or a fresh
 * default Item. The Context supplies string resources, and the currency and formatting services
 * render percent and money values.
 */
package com.valvalio.android.brarelia.application

import android.content.Context

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.item.Item
import com.valvalio.android.brarelia.domain.item.ItemRepository
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.item.MarkupRepository
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.domain.item.TaxRepository
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService

import io.reactivex.Observable

import javax.inject.Inject

import org.joda.money.CurrencyUnit
import org.joda.money.Money

class ItemService @Inject constructor(
    private val itemRepository: ItemRepository,
    private val taxRepository: TaxRepository,
    private val markupRepository: MarkupRepository,
    private val formattingService: DataFormattingService,
    private val currencyService: CurrencyService,
    private val context: Context
) {

    fun getItems() = itemRepository.fetchItemsSortedByName()

    /**
     * Unwraps the repository update to its plain list of taxes.
     */
    fun fetchTaxes() = taxRepository.fetch().map { it.list }

    /**
     * Percent wins over amount, so a markup with both set shows only the percent text, and one
     * with neither gets a null display. The markups are changed in place, then the list is ordered
     * newest createdAt first.
     */
    fun fetchMarkups(currencyUnit: CurrencyUnit): Observable<List<Markup>> {
        return markupRepository.fetch()
                .map { update ->
                    update.list.forEach { markup ->
                        markup.formattedLineItemMarkupDisplay = when {
                            markup.percent != null -> {
                                val percentText = formattingService.taxFormatter.format(markup.percent)
                                context.getString(R.string.line_item_markup_display_percent, markup.name, percentText)
                            }
                            markup.amount != null -> {
                                context.getString(
                                        R.string.line_item_markup_display_amount,
                                        markup.name,
                                        currencyService.format(Money.of(currencyUnit, markup.amount))
                                )
                            }
                            else -> null
                        }
                    }
                    update.list
                }
                .map {
                    it.sortedByDescending { markup -> markup.createdAt }
                }
    }

    fun getItemForEdit(id: Long) = itemRepository.get(id)

    fun saveItem(item: Item) = itemRepository.save(item)

    fun deleteItem(item: Item) = itemRepository.delete(item)

    fun itemHasChanges(item: Item): Boolean {
        // Unsaved items are compared against a fresh default item.
        val state = if (item.isSavedRemotely()) {
            // blockingGet makes the calling thread wait for the stored item, and the !! assumes
            // any remotely saved item carries an id.
            itemRepository.get(item.id!!).blockingGet()
        } else {
            newItem()
        }

        return item.hasChangedSinceState(state)
    }

    fun newItem() = Item()

    fun newTax() = Tax()

    fun saveTax(tax: Tax) = taxRepository.save(tax)

    fun saveItemMarkup(markup: Markup) = markupRepository.save(markup)

    fun deleteItemMarkup(markup: Markup) = markupRepository.delete(markup)

    fun deleteTax(tax: Tax) = taxRepository.delete(tax)
}
