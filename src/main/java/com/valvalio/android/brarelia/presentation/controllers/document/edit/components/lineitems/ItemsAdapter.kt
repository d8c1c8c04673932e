/*
 * Shows a document's line items in a RecyclerView and, outside editing mode, adds one footer row
 * with an add button after the last item. The list is diffed and given stable ids by each item's
 * identity, so rows keep their views across updates. Row totals come from the shared companion
 * Formatter, which must be assigned before any item row is bound. Clicks, photo taps, deletes,
 * drag starts and moves all go to the single optional ItemListener, and clicks and photo taps are
 * ignored while the adapter is editing.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.lib.setThrottledOnClickListener
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.DraggableListener
import com.valvalio.android.brarelia.presentation.itemtouch.ItemTouchHelperAdapter
import com.valvalio.android.brarelia.presentation.itemtouch.ItemTouchHelperViewHolder
import com.valvalio.android.brarelia.utils.RecyclerViewUtils
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import kotlinx.android.extensions.LayoutContainer
import org.joda.money.CurrencyUnit
import org.joda.money.Money

class ItemsAdapter :
        ListAdapter<Item, ItemsAdapter.BaseViewHolder>(object : DiffUtil.ItemCallback<Item>() {
            /**
             * Rows are matched by identity, so an item whose fields changed but whose identity
             * stayed the same is updated in place rather than removed and re-added.
             */
            override fun areItemsTheSame(
                    oldItem: Item,
                    newItem: Item
            ): Boolean = oldItem.identity == newItem.identity

            /**
             * Contents are compared with equals, so any difference in an item's fields triggers a
             * rebind of that row.
             */
            override fun areContentsTheSame(
                    oldItem: Item,
                    newItem: Item
            ): Boolean = oldItem == newItem
        }),
        ItemTouchHelperAdapter {

    // The footer is the extra last row shown only outside editing mode.
    private fun footer(position: Int) = !editing && position == itemCount - 1

    companion object {
        /**
         * Shared by every adapter instance; as a lateinit it throws
         * UninitializedPropertyAccessException if a row is bound before it is assigned.
         */
        internal lateinit var formatter: Formatter
    }

    init {
        // Stable ids need getItemId to give each row a distinct id, which is why the footer gets
        // its own fixed id below.
        setHasStableIds(true)
    }

    // Flipping this flag adds or removes the footer row and changes itemCount by one, with no
    // change notification sent from here.
    internal var editing: Boolean = false

    internal var listener: ItemListener? = null

    // With three items and editing off there are four rows, and the footer sits at position 3;
    // with editing on there are just the three items.
    override fun getItemCount(): Int = if (!editing) super.getItemCount() + 1 else super.getItemCount()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The view type is the layout resource id itself, so it can be inflated directly and then
        // mapped to its holder.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_line_item_footer -> FooterViewHolder(view)
            R.layout.item_pdf_line_item -> ViewHolder(view)
            else -> {
                throw IllegalArgumentException("Unknown view type '$viewType'!")
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The footer holder has no data, so only item rows are bound.
        if (holder is ViewHolder) {
            holder.bind(getItem(position))
        }
    }

    override fun getItemId(position: Int): Long =
            if (footer(position)) {
                // The footer is not in the backing list, so it gets a fixed id instead of an
                // identity.
                Long.MAX_VALUE
            } else {
                getItem(position).identity
            }

    override fun getItemViewType(position: Int): Int =
            if (footer(position)) {
                R.layout.item_line_item_footer
            } else {
                R.layout.item_pdf_line_item
            }

    override fun onItemMove(
            fromPosition: Int,
            toPosition: Int
    ): Boolean {
        // The move is forwarded only when both positions pass validPosition, but true is returned
        // either way.
        if (RecyclerViewUtils.validPosition(fromPosition) && RecyclerViewUtils.validPosition(toPosition)) {
            listener?.onItemMoved(fromPosition, toPosition)
        }
        return true
    }

    override fun onItemDismiss(position: Int) {
        TODO("not implemented")
    }

    abstract class BaseViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer

    inner class ViewHolder(view: View) :
            BaseViewHolder(view), ItemTouchHelperViewHolder {

        init {
            // adapterPosition is read at click time and checked, since the row may have moved or
            // been removed after it was bound.
            containerView.setOnClickListener {
                if (!editing) {
                    RecyclerViewUtils.validPosition(adapterPosition) {
                        listener?.onItemClick(adapterPosition)
                    }
                }
            }

            // The photo icon and the photo count label below both route to onIconClick.
            containerView.findViewById<ImageView>(R.id.line_item_photo_icon).setOnClickListener {
                if (!editing) {
                    RecyclerViewUtils.validPosition(adapterPosition) {
                        listener?.onIconClick(adapterPosition)
                    }
                }
            }
            containerView.findViewById<TextView>(R.id.no_of_photos_label).setOnClickListener {
                if (!editing) {
                    RecyclerViewUtils.validPosition(adapterPosition) {
                        listener?.onIconClick(adapterPosition)
                    }
                }
            }

            // Touching the sort handle starts a drag at once; returning false leaves the touch
            // event unconsumed.
            containerView.findViewById<ImageView>(R.id.sort).setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    listener?.onStartDrag(this)
                }
                false
            }
            containerView.apply {
                // Unlike the other taps, delete does not check the adapter's editing flag.
                findViewById<ImageView>(R.id.delete).setThrottledOnClickListener {
                    RecyclerViewUtils.validPosition(adapterPosition) {
                        listener?.onItemDeleted(adapterPosition)
                    }
                }
            }
        }

        /**
         * Bind reads the item's own editing flag, which is separate from the adapter's editing
         * property.
         */
        fun bind(item: Item) {
            containerView.findViewById<TextView>(R.id.name).text = item.name
            containerView.findViewById<TextView>(R.id.notes).text = item.notes

            // When an item has no photos, both the count label and the icon are removed from the
            // layout.
            if (item.documentImagesCount != 0) {
                containerView.findViewById<TextView>(R.id.no_of_photos_label).apply {
                    visibility = View.VISIBLE
                    setText(
                        context?.getString(R.string.specific_photos_count)?.format(item.documentImagesCount)
                    )
                }
                containerView.findViewById<ImageView>(R.id.line_item_photo_icon).visibility = View.VISIBLE
            } else {
                containerView.findViewById<TextView>(R.id.no_of_photos_label).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.line_item_photo_icon).visibility = View.GONE
            }

            // The total is the marked-up unit price times the quantity, rounded to the currency's
            // scale; price 10 with a 15 percent markup and quantity 3 gives 11.5 × 3 = 34.50.
            val markupPrice = formatter.calculateMarkupPrice(item)
            val total = formatter.format(formatter.multiply(markupPrice, item.quantity))

            containerView.findViewById<TextView>(R.id.total).apply {
                text = total
                visibility = if (item.editing) View.GONE else View.VISIBLE
            }
            containerView.findViewById<ImageView>(R.id.sort).apply {
                visibility = if (item.editing) View.VISIBLE else View.GONE
            }
            containerView.findViewById<ImageView>(R.id.delete).apply {
                visibility = if (item.editing) View.VISIBLE else View.GONE
            }
            containerView.findViewById<TextView>(R.id.notes).apply {
                // In editing rows the notes are cut to two lines; otherwise they are shown in
                // full.
                maxLines = when (item.editing) {
                    true -> 2
                    false -> Integer.MAX_VALUE
                }
            }
        }

        /**
         * Highlights the row while it is being dragged; onItemClear then removes the background
         * entirely instead of restoring an earlier one.
         */
        override fun onItemSelected() = containerView.setBackgroundColor(Color.LTGRAY)

        override fun onItemClear() {
            containerView.background = null
        }
    }

    inner class FooterViewHolder(view: View) : BaseViewHolder(view) {

        init {
            containerView.findViewById<MaterialButton>(R.id.add_new_item).setOnClickListener {
                listener?.onAddNewItem()
            }
        }
    }

    // Supplies the currency, formatting and price arithmetic that item rows need to compute and
    // show their totals.
    interface Formatter {
        val currencyUnit: CurrencyUnit
        fun format(money: Money): String
        fun calculateMarkupPrice(item: Item): BigDecimal
        fun multiply(price: BigDecimal, quantity: BigDecimal): Money
    }

    class ItemFormatterIml(
        override val currencyUnit: CurrencyUnit,
        private val currencyService: CurrencyService
    ) :
            Formatter {

        override fun multiply(price: BigDecimal, quantity: BigDecimal): Money {
            // HALF_UP rounding fits the product to the currency's decimal places, so 12.345 in a
            // two-decimal currency becomes 12.35.
            return Money.of(currencyUnit, price.multiply(quantity), RoundingMode.HALF_UP)
        }

        override fun format(money: Money) = currencyService.format(money)

        // A fixed markup amount wins over a percentage; without markup the plain price is used.
        override fun calculateMarkupPrice(item: Item): BigDecimal {
            // A fixed amount is added as is: price 20 with amount 5 gives 25; with percent 10 it
            // gives 0.1 × 20 + 20 = 22. A markup whose amount and percent are both null yields
            // null and falls back to the plain price.
            return item.markup?.let { markup ->
                markup.amount?.let { item.price + it }
                        ?: markup.percent?.let {
                            // DECIMAL128 limits the quotient to 34 significant digits before it is
                            // multiplied by the price.
                            it.divide(
                                    BigDecimal(
                                            100
                                    ), MathContext.DECIMAL128
                            ).multiply(item.price) + item.price
                        }
            } ?: item.price
        }
    }

    // Besides these callbacks, the adapter also relies on onStartDrag and onItemMoved, which come
    // from DraggableListener.
    interface ItemListener : DraggableListener {
        fun onAddNewItem()
        fun onItemClick(itemPosition: Int)
        fun onIconClick(itemPosition: Int)
        fun onItemDeleted(itemPosition: Int)
    }
}
