/*
 * Binds one item as a detailed row with its name, its notes when there are any and a formatted
 * price, plus a checkbox shown only in delete mode. The CurrencyService passed in at construction
 * supplies both the currency and the formatting, so every row shows its price in that service's
 * default currency unit.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.transforms.CurrencyService

import java.math.RoundingMode

import org.joda.money.Money

class ExpandedItemViewHolder(itemView: View, private val currencyService: CurrencyService) : RecyclerView.ViewHolder(itemView) {
    private val nameLabel: TextView = itemView.findViewById(R.id.item_name_label)
    private val description: TextView = itemView.findViewById(R.id.item_description)
    private val price: TextView = itemView.findViewById(R.id.item_price)
    private val selectRadio: CheckBox = itemView.findViewById(R.id.select_radio)

    fun bind(properties: ItemProperties) {
        selectRadio.visibility = if (properties.deleteModeOn) View.VISIBLE else View.GONE
        selectRadio.setOnCheckedChangeListener(properties.onItemSelectedChange)
        selectRadio.isChecked = properties.item.checked
        nameLabel.text = properties.item.name
        description.text = properties.item.notes
        // GONE rather than INVISIBLE, so an item without notes takes up no vertical space.
        description.visibility = if (properties.item.notes.isNotEmpty()) View.VISIBLE else View.GONE
        // Money.of rounds the price to the currency's decimal places with HALF_UP before
        // formatting. For example, 2.345 in a two-decimal currency becomes 2.35.
        price.text = currencyService.format(
                money = Money.of(
                        currencyService.defaultCurrencyUnit,
                        properties.item.price,
                        RoundingMode.HALF_UP
                )
        )

        itemView.setOnClickListener(properties.onClickListener)
    }

    companion object
}
