/*
 * Shows change order line items as a vertical list with click, swipe-delete, drag-to-reorder and
 * add-item actions. It keeps its own mutable copy of the items. Each adapter callback changes that
 * copy, submits a fresh snapshot to the adapter and then reports to the outer listener. update
 * must be called first: edit returns early without it, and the click, delete and move callbacks
 * index the lateinit list.
 */
package com.valvalio.android.changeorders.create.lineitems

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvalio.android.brarelia.domain.document.ItemTotalCalculator
import com.valvalio.android.brarelia.presentation.itemtouch.SimpleItemTouchHelperCallback
import com.valvalio.android.brarelia.utils.RecyclerViewUtils
import java.util.Collections

class ChangeOrderLineItemsRecyclerView(context: Context, attrs: AttributeSet) :
    RecyclerView(context, attrs) {

    private lateinit var changeOrderItems: MutableList<ChangeOrderItem>
    /**
     * This is set to null on detach and is not restored on reattach, so the owner must set it
     * again.
     */
    internal var listener: Listener? = null
    private val adapterChangeOrder: ChangeOrderItemsAdapter by lazy { ChangeOrderItemsAdapter() }

    init {
        // stackFromEnd makes a short list sit at the bottom of the view.
        layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        adapter = adapterChangeOrder
        // The same helper serves both the adapter's callback and onStartDrag below, which starts
        // drags by hand.
        val itemTouchHelper = ItemTouchHelper(SimpleItemTouchHelperCallback(adapterChangeOrder, context, false, false))
        itemTouchHelper.attachToRecyclerView(this)
        adapterChangeOrder.listener = object : ChangeOrderItemsAdapter.ItemListener {
            override fun onItemClick(itemPosition: Int) {
                RecyclerViewUtils.validPosition(itemPosition) {
                    listener?.onItemClick(changeOrderItems[itemPosition].id, itemPosition)
                }
            }

            override fun onItemDeleted(itemPosition: Int) {
                RecyclerViewUtils.validPosition(itemPosition) {
                    // The local list is changed first, so the snapshot and the emptiness flag both
                    // reflect the removal.
                    changeOrderItems.removeAt(itemPosition)
                    // A new list object is submitted, not the list that was just changed.
                    adapterChangeOrder.submitList(changeOrderItems.toList())
                    listener?.onItemDeleted(itemPosition, changeOrderItems.isEmpty())
                }
            }

            override fun onAddNewItem() {
                listener?.onAddNewItem()
            }

            override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
                itemTouchHelper.startDrag(viewHolder)
            }

            override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                // A swap, not a remove-and-insert: [A, B, C] moved from 0 to 1 gives [B, A, C].
                Collections.swap(changeOrderItems, fromPosition, toPosition)
                adapterChangeOrder.submitList(changeOrderItems.toList())
                // The listener receives the live mutable list, not a copy, so later deletes or
                // moves show through any reference it keeps.
                listener?.onItemsMoved(
                    fromPosition,
                    toPosition,
                    changeOrderItems
                )
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener = null
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun edit(editItems: Boolean) {
        // Before update, the editing flag is not even passed to the adapter.
        if (!::changeOrderItems.isInitialized) return
        adapterChangeOrder.editing = editItems
        // The items are changed in place and are the same objects as in earlier snapshots, so a
        // diff may see no change; notifyDataSetChanged forces a rebind.
        changeOrderItems.forEach { it.editing = editItems }
        adapterChangeOrder.submitList(changeOrderItems.toList())
        adapterChangeOrder.notifyDataSetChanged()
    }

    internal fun update(changeOrderItems: List<ChangeOrderItem>) {
        // The caller's list is copied, so the deletes and swaps made here never change it.
        this.changeOrderItems = changeOrderItems.toMutableList()
        adapterChangeOrder.submitList(this.changeOrderItems.toList())
    }

    fun setAdapterItemTotalCalculator(itemTotalCalculator: ItemTotalCalculator) {
        adapterChangeOrder.setAdapterItemTotalCalculator(itemTotalCalculator)
    }

    interface Listener {
        fun onItemClick(id: Long?, itemPosition: Int)

        fun onItemDeleted(itemPosition: Int, empty: Boolean)

        fun onItemsMoved(fromPosition: Int, toPosition: Int, changeOrderItems: List<ChangeOrderItem>)

        fun onAddNewItem()
    }
}
