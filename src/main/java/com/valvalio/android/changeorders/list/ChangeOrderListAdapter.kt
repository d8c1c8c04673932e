/*
 * Shows change orders as cards with a number, date, total, up to three line items, a signed badge
 * and action buttons. Each bind builds a nested line-items adapter for the card and routes the
 * button taps to an optional Listener. The total comes from the stored cents, turned into a
 * decimal and rounded for the currency code.
 */
package com.valvalio.android.changeorders.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.valvalio.android.changeorders.R
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrder
import com.valvalio.android.brarelia.domain.document.BaseTotalCalculator
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService

import java.math.BigDecimal
import java.util.Locale

class ChangeOrderListAdapter(
    val currencyCode: String,
    val currencyService: CurrencyService,
    val formattingService: DataFormattingService
) : ListAdapter<ChangeOrder, ChangeOrderListAdapter.ChangeOrderViewHolder>(
    object :
        DiffUtil.ItemCallback<ChangeOrder>() {
        override fun areItemsTheSame(oldItem: ChangeOrder, newItem: ChangeOrder): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: ChangeOrder, newItem: ChangeOrder): Boolean =
            oldItem == newItem
    }
) {

    // While this is null, taps on a card's buttons do nothing.
    var listener: Listener? = null

    // One calculator is shared by all cards, both for its rounding and for its oneHundred divisor.
    private val baseTotalCalculator = BaseTotalCalculator(currencyService)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChangeOrderViewHolder {
        val inflater by lazy { LayoutInflater.from(parent.context) }

        val v = inflater.inflate(R.layout.item_change_order, parent, false)
        return ChangeOrderViewHolder(v)
    }

    override fun onBindViewHolder(holder: ChangeOrderViewHolder, position: Int) {
        val item = getItem(holder.adapterPosition)
        holder.bind(item)
    }

    inner class ChangeOrderViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Caps how many line items a card lists, and sets when the extra-items label appears.
         */
        private val MAX_LINE_ITEMS_TO_SHOW = 3

        fun bind(changeOrderModel: ChangeOrder) {
            // A new nested adapter is created on every bind, so a recycled card never keeps the
            // previous order's items.
            val lineItemsAdapter = ChangeOrderLineItemsAdapter(changeOrderModel, currencyCode, currencyService)
            val changeOrderName: TextView = view.findViewById(R.id.change_order_name)
            // The change order number fills the placeholder in the string resource.
            changeOrderName.text = view.context.getString(R.string.change_order_number, changeOrderModel.changeOrderNumber)

            val dateText: TextView = view.findViewById(R.id.change_order_date)
            // The formatted creation date is upper-cased using the device's default locale.
            dateText.text = formattingService.monthDateWeekdayShortFormatter.print(changeOrderModel.createdAt)
                .uppercase(Locale.getDefault())

            // Cents are divided by 100 before rounding, for example 12345 cents becomes 123.45,
            // which is then rounded for the currency code.
            val total = baseTotalCalculator.roundHighPrecisionMoneyAsDecimalToMoney(
                decimal = (BigDecimal.valueOf(changeOrderModel.totalCents)
                    .divide(baseTotalCalculator.oneHundred)),
                currencyCode = currencyCode
            )

            val amount: TextView = view.findViewById(R.id.change_order_amount)
            amount.text = currencyService.format(total)

            val lineItemsRecyclerView: RecyclerView = view.findViewById(R.id.line_items_list)
            lineItemsRecyclerView.adapter = lineItemsAdapter
            // Only the first three line items go to the nested list.
            lineItemsAdapter.submitList(changeOrderModel.lineItems.take(MAX_LINE_ITEMS_TO_SHOW))

            val moreLineItems: TextView = view.findViewById(R.id.more_line_items)
            // With five items, three are listed and this label is visible; with exactly three, it
            // stays hidden.
            moreLineItems.isVisible = changeOrderModel.lineItems.size > MAX_LINE_ITEMS_TO_SHOW

            // Click listeners are replaced on every bind, so each one captures the change order
            // now bound to the card.
            view.findViewById<ImageButton>(R.id.more_option).setOnClickListener {
                listener?.moreButtonClicked(changeOrderModel)
            }

            view.findViewById<MaterialButton>(R.id.send_change_order).setOnClickListener {
                listener?.sendChangeOrderClicked(changeOrderModel)
            }

            view.findViewById<MaterialButton>(R.id.edit_change_order).setOnClickListener {
                listener?.editChangeOrderClicked(changeOrderModel)
            }

            // The signed badge is hidden when the homeowner has no signature URL and shown
            // otherwise.
            view.findViewById<AppCompatTextView>(R.id.signed).isGone =
                changeOrderModel.homeowner.signatureUrl == null
        }
    }

    // Each callback receives the change order of the card whose button was tapped.
    interface Listener {
        fun moreButtonClicked(changeOrderModel: ChangeOrder)
        fun sendChangeOrderClicked(changeOrderModel: ChangeOrder)
        fun editChangeOrderClicked(changeOrderModel: ChangeOrder)
    }
}
