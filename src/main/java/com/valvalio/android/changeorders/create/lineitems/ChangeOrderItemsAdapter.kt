/*
 * Shows change order items as RecyclerView rows and, outside editing mode, adds an extra footer
 * row with an add-new button after them. ListAdapter diffs each submitted list, and getItemCount,
 * getItemViewType and getItemId add the footer position on top of that list. Row clicks, drag
 * starts, throttled deletes and drag moves go to the ItemListener as adapter positions, and the
 * adapter never changes its own list. Each row's total comes from itemTotalCalculator and is
 * formatted by the companion formatter, so both must be assigned before any row is bound.
 */
package com.valvalio.android.changeorders.create.lineitems

import android.annotation.SuppressLint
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
import com.jakewharton.rxbinding2.view.RxView
import com.valvalio.android.changeorders.R
import com.valvalio.android.brarelia.domain.document.ItemTotalCalculator
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.DraggableListener
import com.valvalio.android.brarelia.presentation.itemtouch.ItemTouchHelperAdapter
import com.valvalio.android.brarelia.presentation.itemtouch.ItemTouchHelperViewHolder
import com.valvalio.android.brarelia.utils.RecyclerViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.extensions.LayoutContainer
import org.joda.money.CurrencyUnit
import org.joda.money.Money
import java.util.concurrent.TimeUnit

/**
 * Only the first click in each 2000 ms window reaches the listener; later clicks in that window
 * are dropped, and the returned subscription is not kept.
 */
@SuppressLint("CheckResult")
fun View.setThrottledOnClickListener(listener: (View) -> Unit) {
    RxView.clicks(this)
        .throttleFirst(2000L, TimeUnit.MILLISECONDS)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { listener(this) }
}

class ChangeOrderItemsAdapter :
    ListAdapter<ChangeOrderItem, ChangeOrderItemsAdapter.BaseViewHolder>(object :
        DiffUtil.ItemCallback<ChangeOrderItem>() {

        /**
         * Rows match by identity, so an edited item keeps its row and is redrawn in place when
         * areContentsTheSame finds it unequal.
         */
        override fun areItemsTheSame(
            oldChangeOrderItem: ChangeOrderItem,
            newChangeOrderItem: ChangeOrderItem
        ) =
            oldChangeOrderItem.identity == newChangeOrderItem.identity

        override fun areContentsTheSame(
            oldChangeOrderItem: ChangeOrderItem,
            newChangeOrderItem: ChangeOrderItem
        ) =
            oldChangeOrderItem == newChangeOrderItem

    }), ItemTouchHelperAdapter {

    init {
        // Stable ids need getItemId to return a distinct value for every position, including the
        // footer.
        setHasStableIds(true)
    }

    companion object {

        /**
         * Shared by every adapter instance; it must be assigned before any row binds, or reading
         * it throws UninitializedPropertyAccessException.
         */
        internal lateinit var formatter: ChangeOrderItemsAdapter.Formatter

    }

    internal var editing = false

    // getItemCount already includes the footer, so with 3 items and editing off the count is 4 and
    // position 3 is the footer; with editing on there is no footer.
    private fun footer(position: Int) =
        !editing && position == itemCount - 1

    internal var listener: ItemListener? = null

    inner class FooterViewHolder(view: View) : ChangeOrderItemsAdapter.BaseViewHolder(view) {

        init {
            view.findViewById<MaterialButton>(R.id.add_new_change_order_item).setOnClickListener { listener?.onAddNewItem() }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class ViewHolder(view: View) : ChangeOrderItemsAdapter.BaseViewHolder(view), ItemTouchHelperViewHolder {

        private val name: TextView = view.findViewById(R.id.name)
        private val notes: TextView = view.findViewById(R.id.notes)
        private val total: TextView = view.findViewById(R.id.total)
        private val sort: ImageView = view.findViewById(R.id.sort)
        private val delete: ImageView = view.findViewById(R.id.delete)

        init {
            containerView.setOnClickListener {
                if (!editing) {
                    // The click is forwarded only when RecyclerViewUtils.validPosition accepts the
                    // holder's current position.
                    RecyclerViewUtils.validPosition(adapterPosition) {
                        listener?.onItemClick(adapterPosition)
                    }
                }
            }
            // Returning false leaves the touch unconsumed; ACTION_DOWN alone asks the listener to
            // start a drag for this holder.
            sort.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    listener?.onStartDrag(this)
                }
                false
            }
            delete.setThrottledOnClickListener {
                RecyclerViewUtils.validPosition(adapterPosition) {
                    listener?.onItemDeleted(adapterPosition)
                }
            }
        }

        /**
         * Visibility here follows the item's own editing flag, not the adapter's: an editing row
         * hides its total, shows the sort and delete icons and limits notes to 2 lines.
         */
        fun bind(changeOrderItem: ChangeOrderItem) {
            name.text = changeOrderItem.name
            notes.text = changeOrderItem.notes
            // The item is converted to the calculator's model and totalled with its applied markup
            // in the formatter's currency code; only the resulting total is shown.
            val total = formatter.format(
                itemTotalCalculator.totalItem(
                    ChangeOrderItem.toCalculatorItemModel(changeOrderItem),
                    true,
                    changeOrderItem.appliedMarkup,
                    formatter.currencyUnit.code
                ).total
            )
            this.total.text = total
            this.total.visibility = if (!changeOrderItem.editing) View.VISIBLE else View.GONE
            sort.visibility = if (changeOrderItem.editing) View.VISIBLE else View.GONE
            delete.visibility = if (!changeOrderItem.editing) View.GONE else View.VISIBLE
            notes.maxLines = if (changeOrderItem.editing) 2 else Int.MAX_VALUE
        }

        override fun onItemSelected() {
            containerView.setBackgroundColor(Color.LTGRAY)
        }

        override fun onItemClear() {
            containerView.background = null
        }

    }

    abstract class BaseViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChangeOrderItemsAdapter.BaseViewHolder {
        // The view type is itself a layout resource id, so it is inflated directly and then
        // matched to a holder class.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_add_new_change_footer -> FooterViewHolder(view)
            R.layout.item_change_order_item -> ViewHolder(view)
            else -> throw IllegalArgumentException("Unknown view type '$viewType'!")
        }
    }

    override fun onBindViewHolder(holder: ChangeOrderItemsAdapter.BaseViewHolder, position: Int) {

        // The footer holder has nothing to bind, and calling getItem at the footer position would
        // fall outside the list.
        if (holder is ViewHolder) {
            holder.bind(getItem(position))
        }
    }

    override fun getItemId(position: Int) =
        if (footer(position)) Long.MAX_VALUE else getItem(position).identity

    override fun getItemCount() =
        super.getItemCount() + if (!editing) 1 else 0

    override fun getItemViewType(position: Int) =
        if (footer(position)) R.layout.item_add_new_change_footer else R.layout.item_change_order_item

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // The move is reported only when both positions pass the check, yet true is returned in
        // every case.
        if ((RecyclerViewUtils.validPosition(fromPosition) && RecyclerViewUtils.validPosition(toPosition))) {
            listener?.onItemMoved(fromPosition, toPosition)
        }
        return true
    }

    override fun onItemDismiss(position: Int) {
        TODO("not implemented")
    }

    // Must be set through setAdapterItemTotalCalculator before the first item row binds.
    lateinit var itemTotalCalculator: ItemTotalCalculator

    fun setAdapterItemTotalCalculator(itemTotalCalculator: ItemTotalCalculator) {
        this.itemTotalCalculator = itemTotalCalculator
    }

    interface ItemListener : DraggableListener {

        fun onAddNewItem()

        fun onItemClick(itemPosition: Int)

        fun onItemDeleted(itemPosition: Int)
    }

    // format turns each row total into display text; currencyUnit supplies the currency code
    // passed to the calculator.
    interface Formatter {
        fun format(money: Money): String

        val currencyUnit: CurrencyUnit
    }
}
