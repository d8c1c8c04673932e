/*
 * Lists a change order's line items, one row per item, showing the item's name and its computed
 * total. Rows are compared by equality for list diffing. Each bind converts the item into a
 * calculator model and formats the calculator's total with the currency service.
 */
package com.valvalio.android.changeorders.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.valvalio.android.changeorders.R
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrder
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderLineItem
import com.valvalio.android.brarelia.domain.changeorder.toCalculatorItemModel
import com.valvalio.android.brarelia.domain.document.ItemTotalCalculator
import com.valvalio.android.brarelia.domain.transforms.CurrencyService

class ChangeOrderLineItemsAdapter(
    private val changeOrder: ChangeOrder,
    val currencyCode: String,
    val currencyService: CurrencyService,
) : ListAdapter<ChangeOrderLineItem, ChangeOrderLineItemsAdapter.LineItemViewHolder>(object :
    DiffUtil.ItemCallback<ChangeOrderLineItem>() {
    /**
     * Equality is used for both checks, so an edited item is treated as a different item, not as a
     * changed one.
     */
    override fun areItemsTheSame(oldItem: ChangeOrderLineItem, newItem: ChangeOrderLineItem): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: ChangeOrderLineItem, newItem: ChangeOrderLineItem): Boolean =
        oldItem == newItem
}) {

    // One calculator is built per adapter and shared by all its rows.
    private val itemTotalCalculator = ItemTotalCalculator(currencyService)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineItemViewHolder {
        // The lazy inflater is first used, and so created, on the next line.
        val inflater by lazy { LayoutInflater.from(parent.context) }

        // Passing false attaches the row to the RecyclerView later, while still using the parent's
        // layout parameters.
        val v = inflater.inflate(R.layout.item_change_order_line_item, parent, false)
        return LineItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: LineItemViewHolder, position: Int) {
        // The item is read at the holder's adapter position instead of the position argument.
        val item: ChangeOrderLineItem = getItem(holder.adapterPosition)
        holder.bind(item)
    }

    // The holder is inner so bind can reach the adapter's calculator, currency code and currency
    // service.
    inner class LineItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(changeOrderLineItem: ChangeOrderLineItem) {
            // Views are looked up again on every bind instead of being cached in the holder.
            val lineItemName: TextView = view.findViewById(R.id.line_item_name)
            lineItemName.text = changeOrderLineItem.name

            // The total is recomputed on every bind, with the quantity and the item's own
            // markup. currencyCode goes to the calculator, while formatting relies on
            // currencyService.
            val total = itemTotalCalculator.totalItem(
                item = changeOrderLineItem.toCalculatorItemModel(),
                quantityEnabled = true,
                appliedMarkup = changeOrderLineItem.appliedMarkup,
                currencyCode = currencyCode
            )

            val amount: TextView = view.findViewById(R.id.line_item_amount)
            // Only the calculator result's total field is shown.
            amount.text = currencyService.format(total.total)
        }
    }
}
