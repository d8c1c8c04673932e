/*
 * Lists line items bottom-anchored and lets them be tapped, deleted, and dragged into a new order.
 * It keeps its own mutable copy of the items, which update() replaces. Adapter callbacks change
 * that copy, hand the adapter a snapshot, and report to Listener once the adapter commits it.
 * Callbacks that index the items, and edit(), depend on update() having run first.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvalio.android.brarelia.presentation.itemtouch.SimpleItemTouchHelperCallback
import com.valvalio.android.brarelia.utils.RecyclerViewUtils
import java.util.Collections

class LineItemsRecyclerView(context: Context, attrs: AttributeSet) :
  RecyclerView(context, attrs) {

  interface Listener {
    fun onAddNewItem()
    fun onIconClick(id: Long?, itemPosition: Int)
    fun onItemClick(id: Long?, itemPosition: Int)
    fun onItemDeleted(itemPosition: Int, empty: Boolean)
    fun onItemsMoved(fromPosition: Int, toPosition: Int, items: List<Item>)
  }

  private lateinit var items: MutableList<Item>
  internal var listener: Listener? = null

  private val itemsAdapter: ItemsAdapter by lazy { ItemsAdapter() }

  init {
    val layoutManager = LinearLayoutManager(context).apply {
      // With stackFromEnd set, a short list sits at the bottom of the view.
      stackFromEnd = true
    }
    this.layoutManager = layoutManager
    this.adapter = itemsAdapter

    val itemTouchHelperCallback = SimpleItemTouchHelperCallback(itemsAdapter, context, false, false)
    val touchHelper = ItemTouchHelper(itemTouchHelperCallback)
    touchHelper.attachToRecyclerView(this)

    itemsAdapter.listener = object : ItemsAdapter.ItemListener {
      override fun onItemClick(itemPosition: Int) {
        // Each of these runs its block only for a position that RecyclerViewUtils.validPosition
        // accepts.
        RecyclerViewUtils.validPosition(itemPosition) {
          listener?.onItemClick(items[itemPosition].id, itemPosition)
        }
      }

      override fun onIconClick(itemPosition: Int) {
        RecyclerViewUtils.validPosition(itemPosition) {
          listener?.onIconClick(items[itemPosition].id, itemPosition)
        }
      }

      override fun onItemDeleted(itemPosition: Int) {
        RecyclerViewUtils.validPosition(itemPosition) {
          items.removeAt(itemPosition)
          // The listener runs from the commit callback, after the adapter holds the shortened
          // list. The empty flag tells it whether the last item went.
          itemsAdapter.submitList(items.toList()) {
            listener?.onItemDeleted(itemPosition, items.isEmpty())
          }
        }
      }

      override fun onAddNewItem() {
        listener?.onAddNewItem()
      }

      override fun onStartDrag(viewHolder: ViewHolder) {
        touchHelper.startDrag(viewHolder)
      }

      override fun onItemMoved(from: Int, to: Int) {
        // Only the two positions trade places, and the listener receives the live mutable list
        // rather than the submitted snapshot.
        Collections.swap(items, from, to)
        itemsAdapter.submitList(items.toList()) {
          listener?.onItemsMoved(from, to, items)
        }
      }
    }
  }

  @SuppressLint("NotifyDataSetChanged")
  internal fun edit(editItems: Boolean) {
    // Before the first update() there are no items, so this call is a no-op.
    if (!::items.isInitialized) {
      return
    }
    itemsAdapter.editing = editItems
    items.forEach { it.editing = editItems }
    itemsAdapter.submitList(items.toList())
    // The items are changed in place, so the snapshot holds the same objects. A full refresh makes
    // every row rebind with the new editing flag.
    itemsAdapter.notifyDataSetChanged()
  }

  internal fun update(items: List<Item>, disableItemAnimation: Boolean) {
    this.items = items.toMutableList()
    // A null animator turns off change animations for this update and later ones until the next
    // update call.
    itemAnimator = if (disableItemAnimation) null else DefaultItemAnimator()
    itemsAdapter.submitList(this.items.toList())
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // After detaching, the owner must set the listener again to keep getting events.
    listener = null
  }
}
