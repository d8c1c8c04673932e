/*
 * Shows document sections in a RecyclerView, where each row holds a name, a computed total and a
 * nested list of line items. DiffUtil matches sections by identity, and each view type is its
 * layout resource id. Outside editing mode one extra "add section" footer row follows the
 * sections. Row events such as name clicks, deletion, drag starts and nested item clicks or moves
 * go to sectionListener along with the row's adapter position. The editing flag is read by
 * getItemCount and footer, so changing it changes the row count and where the footer sits.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems.ItemsAdapter
import com.valvalio.android.brarelia.presentation.itemtouch.ItemTouchHelperAdapter
import com.valvalio.android.brarelia.presentation.itemtouch.ItemTouchHelperViewHolder
import com.valvalio.android.brarelia.presentation.itemtouch.SimpleItemTouchHelperCallback
import com.valvalio.android.brarelia.utils.RecyclerViewUtils
import java.util.Collections
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.page_document_edit_section_item.view.*
import kotlinx.android.synthetic.main.page_document_edit_section_item_add_section.view.*
import org.joda.money.Money
import org.joda.money.MoneyUtils

class SectionsAdapter :
  ListAdapter<Section, SectionsAdapter.BaseViewHolder>(
    object : DiffUtil.ItemCallback<Section>() {
      /**
       * Rows match by identity, so an edited section is treated as changed rather than removed and
       * inserted.
       */
      override fun areItemsTheSame(oldItem: Section, newItem: Section) =
        oldItem.identity == newItem.identity

      /**
       * Compares whole values, so any field change rebinds the row.
       */
      override fun areContentsTheSame(oldItem: Section, newItem: Section) = oldItem == newItem
    }
  ),
  ItemTouchHelperAdapter {

  abstract class BaseViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer

  inner class ViewHolder(view: View) :
    BaseViewHolder(view), ItemTouchHelperViewHolder {
    /**
     * Kept so the previous helper can be detached when the holder is rebound; otherwise two
     * helpers would drive the same nested list.
     */
    private var touchHelper: ItemTouchHelper? = null

    fun bind(section: Section) {
      // Each bind creates a new nested adapter along with its own drag helper.
      val adapter = ItemsAdapter()
      touchHelper?.attachToRecyclerView(null)
      val helper =
        ItemTouchHelper(
          SimpleItemTouchHelperCallback(
            adapter,
            itemView.context,
            false,
            false
          )
        )
      helper.attachToRecyclerView(itemView.findViewById(R.id.section_item_list))
      touchHelper = helper
      containerView.section_item_list.adapter = adapter
      containerView.section_item_list.layoutManager = LinearLayoutManager(itemView.context)
      // Items become editable when either the section or its items are in edit mode.
      adapter.editing = section.editing || section.editingItems

      // A copy is submitted because ListAdapter ignores the same list instance, so later in-place
      // swaps would never be diffed.
      adapter.submitList(section.items.toList())
      adapter.listener =
        object : ItemsAdapter.ItemListener {
          override fun onItemClick(itemPosition: Int) {
            // The event is forwarded only when validPosition accepts the current adapterPosition,
            // which can go stale while rows are being removed.
            RecyclerViewUtils.validPosition(adapterPosition) {
              sectionListener?.onItemClick(adapterPosition, itemPosition)
            }
          }
          override fun onIconClick(itemPosition: Int) {
            RecyclerViewUtils.validPosition(adapterPosition) {
              sectionListener?.onIconClick(adapterPosition, itemPosition)
            }
          }
          override fun onItemDeleted(itemPosition: Int) {
            RecyclerViewUtils.validPosition(adapterPosition) {
              sectionListener?.onItemDeleted(adapterPosition, itemPosition)
            }
          }
          override fun onAddNewItem() {
            RecyclerViewUtils.validPosition(adapterPosition) { sectionListener?.onAddNewItem(adapterPosition) }
          }
          override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) = helper.startDrag(viewHolder)
          override fun onItemMoved(fromPosition: Int, toPosition: Int) {
            // The swap happens in the section's own mutable list, and a fresh copy is then
            // resubmitted so the nested list redraws.
            Collections.swap(section.items, fromPosition, toPosition)
            adapter.submitList(section.items.toList())
            RecyclerViewUtils.validPosition(adapterPosition) {
              sectionListener?.onSectionItemsMoved(
                adapterPosition,
                fromPosition,
                toPosition,
                section.items
              )
            }
          }
        }

      containerView.section_name.text = section.name
      // The total is each item's markup price times its quantity, summed from zero in the
      // formatter's currency. For example, markup prices of 10.00 and 5.00 with quantities 2 and 1
      // give 25.00, and an empty section gives zero.
      containerView.section_total.text =
        section.items
          .map {
            ItemsAdapter.formatter.multiply(ItemsAdapter.formatter.calculateMarkupPrice(it), it.quantity)
          }
          .fold(Money.zero(ItemsAdapter.formatter.currencyUnit)) { acc, money -> MoneyUtils.add(acc, money) }
          .let { ItemsAdapter.formatter.format(it) }

      // In edit mode the total and nested list are hidden and the sort handle and delete button
      // are shown.
      containerView.section_total.isVisible = !section.editing
      containerView.sort.isVisible = section.editing
      containerView.delete.isVisible = section.editing
      containerView.section_item_list.isGone = section.editing
    }

    init {
      containerView.section_name.setOnClickListener {
        RecyclerViewUtils.validPosition(adapterPosition) {
          sectionListener?.onSectionNameClicked(adapterPosition, containerView.section_name)
        }
      }
      // Drag starts on touch down on the handle, and returning false leaves the event unconsumed.
      containerView.sort.setOnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) sectionListener?.onStartDrag(this)
        false
      }
      containerView.delete.setOnClickListener {
        RecyclerViewUtils.validPosition(adapterPosition) { sectionListener?.onSectionDeleted(adapterPosition) }
      }
    }

    /**
     * Highlights the title while the row is dragged, and onItemClear restores the card background.
     */
    override fun onItemSelected() =
      containerView.title_container.setBackgroundColor(Color.LTGRAY).let {}

    override fun onItemClear() =
      containerView.title_container.setBackgroundColor(
        ContextCompat.getColor(itemView.context, R.color.cardview_light_background)
      ).let {}
  }

  inner class FooterViewHolder(view: View) : BaseViewHolder(view) {
    init {
      containerView.add_new_section.setOnClickListener { sectionListener?.onAddNewSection() }
    }
  }

  // Outside of editing mode the last row is the "add section" footer
  private fun footer(position: Int) = !editing && position == itemCount - 1

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
    LayoutInflater.from(parent.context).inflate(viewType, parent, false).let {
      when (viewType) {
        R.layout.page_document_edit_section_item -> ViewHolder(it)
        R.layout.page_document_edit_section_item_add_section -> FooterViewHolder(it)
        else -> throw IllegalArgumentException("Unknown view type '$viewType'!")
      }
    }

  // The footer has nothing to bind because its click listener is set once in init.
  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    when (holder) {
      is ViewHolder -> holder.bind(getItem(position))
    }
  }

  // For example, 3 sections give 4 rows outside edit mode, with the footer at position 3.
  override fun getItemCount() = super.getItemCount() + if (editing) 0 else 1

  override fun getItemViewType(position: Int) =
    if (footer(position)) R.layout.page_document_edit_section_item_add_section
    else R.layout.page_document_edit_section_item

  // The footer needs an id too, because stable ids are on. Long.MAX_VALUE stays distinct as long
  // as no section uses that identity.
  override fun getItemId(position: Int) =
    if (footer(position)) Long.MAX_VALUE else getItem(position).identity

  init {
    setHasStableIds(true)
  }

  // Receives every row event, and while it is null those events are dropped.
  internal var sectionListener: SectionListener? = null

  internal var editing = false

  // Only reports the move; this adapter's list is not reordered here, and true is returned either
  // way.
  override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
    if (RecyclerViewUtils.validPosition(fromPosition) && RecyclerViewUtils.validPosition(toPosition)) {
      sectionListener?.onItemMoved(fromPosition, toPosition)
    }
    return true
  }

  override fun onItemDismiss(position: Int): Unit = TODO("not implemented")
}
