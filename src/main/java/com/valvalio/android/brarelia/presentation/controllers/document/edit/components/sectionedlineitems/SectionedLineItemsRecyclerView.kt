/*
 * Shows a list of sections and their line items, keeps the section list in step with a
 * SectionsAdapter, and forwards user actions to an outside Listener. The init block sets up the
 * layout manager and an ItemTouchHelper. It also wires the adapter's SectionListener, so that
 * drags, renames, additions and deletions first change `sections`, then submit a fresh copy to the
 * adapter, then tell `listener`. `update` has to run before `edit` or the section callbacks,
 * because `sections` is lateinit and only onAddNewSection checks for that. The listener is cleared
 * when the view leaves the window.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems.Item
import com.valvalio.android.brarelia.presentation.itemtouch.SimpleItemTouchHelperCallback
import com.valvalio.android.brarelia.utils.RecyclerViewUtils
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.brarelia.utils.forceShowKeyboard
import java.util.Collections

class SectionedLineItemsRecyclerView(context: Context, attrs: AttributeSet) :
  RecyclerView(context, attrs) {
  /**
   * Created on first access, which happens in init when it is assigned as the adapter.
   */
  private val sectionsAdapter by lazy {
    SectionsAdapter()
  }
  /**
   * The model this view owns: set by update and edit, and changed in place by the callbacks, each
   * of which then submits a toList() copy so the adapter never holds the list being changed.
   */
  private lateinit var sections: MutableList<Section>
  internal var listener: Listener? = null

  init {
    LinearLayoutManager(context).also {
      // Lays rows out from the bottom, so a short list sits at the end of the view.
      it.stackFromEnd = true
      layoutManager = it
    }
    // the recycler view takes focus before any of its children
    descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
    adapter = sectionsAdapter
    SimpleItemTouchHelperCallback(sectionsAdapter, context, false, false).also {
      ItemTouchHelper(it).apply {
        attachToRecyclerView(this@SectionedLineItemsRecyclerView)
      }.also { itemTouchHelper ->
        sectionsAdapter.sectionListener = object : SectionListener {
          override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
            itemTouchHelper.startDrag(viewHolder)
          }

          override fun onSectionItemsMoved(sectionPosition: Int, fromPosition: Int, toPosition: Int, newItems: List<Item>) {
            // Takes the adapter's reordered items as a new mutable list rather than reordering the
            // old one here.
            sections[sectionPosition].items = newItems.toMutableList()
            listener?.onItemMoved(sectionPosition, fromPosition, toPosition)
          }

          override fun onItemMoved(fromPosition: Int, toPosition: Int) {
            // Swaps only the two positions: moving from 0 to 2 exchanges entries 0 and 2, and the
            // entry at 1 stays where it is.
            Collections.swap(sections, fromPosition, toPosition)
            sectionsAdapter.submitList(sections.toList())
            listener?.onSectionMoved(fromPosition, toPosition)
          }

          override fun onAddNewSection() {
            // Before update has run there is no list, so the add does nothing and the listener is
            // not called.
            if (!this@SectionedLineItemsRecyclerView::sections.isInitialized) {
              return
            }

            val section = Section()
            sections.add(section)
            sectionsAdapter.submitList(sections.toList())
            listener?.onAddNewSection()

            // Waits 500 ms so the adapter can take the new list before scrolling; with an adapter
            // count of 5 it scrolls to position 3, the second-to-last row.
            Handler(Looper.getMainLooper()).postDelayed({
              // scroll to the added section
              val addSectionPosition = sectionsAdapter.itemCount - 2
              scrollToPosition(addSectionPosition)
            }, 500)
          }

          override fun onAddNewItem(sectionPosition: Int) {
            listener?.onAddNewItem(sectionPosition)
          }

          override fun onSectionNameClicked(position: Int, sectionNameView: TextView) {
            RecyclerViewUtils.validPosition(position) {
              listener?.onSectionNameClicked()

              val dialog = AlertDialog.Builder(context)
                .setTitle(null)
                .setView(R.layout.dialog_rename)
                .setMessage(null)
                .setPositiveButton(R.string.update_section_name) { dialogInt, _ ->
                  val editText = (dialogInt as AlertDialog).findViewById<EditText>(R.id.editText)
                  // If the dialog layout has no editText, nothing is saved and the dialog is only
                  // dismissed.
                  if (editText != null) {
                    val name = editText.text.toString()
                    // The name goes into the model and straight into the shown TextView, without
                    // submitting the list again.
                    sections[position].name = name
                    sectionNameView.text = name
                    listener?.onSectionNameChanged(position, name)
                    editText.rootView.forceDismissKeyboard()
                  }
                  dialogInt.dismiss()
                }
                .setNegativeButton(R.string.cancel) { dialogInt, _ ->
                  val editText = (dialogInt as AlertDialog).findViewById<EditText>(R.id.editText)
                  editText?.let {
                    it.rootView.forceDismissKeyboard()
                  }
                  dialogInt.cancel()
                }
                .create()
              // A touch outside the dialog does not close it, so the name is only changed or
              // dropped through the buttons.
              dialog.setCanceledOnTouchOutside(false)
              dialog.show()

              // Run after show() so the dialog's layout is in place and the field can be found.
              dialog.findViewById<EditText>(R.id.editText)?.let {
                it.setText(sectionNameView.text)
                // Puts the cursor at the end: for "Drinks" the selection index is 6.
                it.setSelection(it.text.toString().length)
                it.requestFocus()
                context.forceShowKeyboard()
                // Capitalizes the first letter of each word typed.
                it.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                // Done clears focus and hides the keyboard, returning true to consume the action;
                // any other action returns false and is handled as usual.
                it.setOnEditorActionListener { v, actionId, _ ->
                  if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v.clearFocus()
                    v.forceDismissKeyboard()
                    true
                  } else {
                    false
                  }
                }
              }
            }
          }

          override fun onSectionDeleted(position: Int) {
            // Shared by both branches below, so the removal, submit and listener call happen the
            // same way.
            fun performDelete() {
              sections.removeAt(position)
              sectionsAdapter.submitList(sections.toList())
              listener?.onSectionDeleted(position, sections.isEmpty())
            }
            val section = sections[position]
            // A section with items asks for confirmation first, while an empty one is removed at
            // once.
            if (section.items.isNotEmpty()) {
              showSectionDeleteWarning {
                performDelete()
              }
            } else {
              performDelete()
            }
          }

          override fun onItemClick(sectionPosition: Int, itemPosition: Int) {
            val section = sections[sectionPosition]
            val itemId = section.items[itemPosition].id
            listener?.onItemClick(sectionPosition, itemId, itemPosition)
          }

          override fun onIconClick(sectionPosition: Int, itemPosition: Int) {
            val section = sections[sectionPosition]
            val itemId = section.items[itemPosition].id
            listener?.onIconClick(sectionPosition, itemId, itemPosition)
          }

          override fun onItemDeleted(sectionPosition: Int, itemPosition: Int) {
            // The section in the copied list is the same object that was just changed, so its row
            // is also marked changed so that it is bound again.
            sections[sectionPosition].items.removeAt(itemPosition)
            sectionsAdapter.submitList(sections.toList())
            sectionsAdapter.notifyItemChanged(sectionPosition)
            listener?.onItemDeleted(sectionPosition, itemPosition)
          }
        }
      }
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Drops the outside listener so that callbacks after detachment reach nobody.
    listener = null
  }

  internal fun edit(editSections: Boolean, editItems: Boolean) {
    // Builds a list with the edit flags applied and keeps a mutable copy of it as the new model.
    val updatedSectionList = sections.updateEditFlags(editSections, editItems)
    sections = updatedSectionList.toMutableList()
    // The adapter is in editing mode when either sections or items are editable.
    sectionsAdapter.editing = editSections || editItems
    sectionsAdapter.submitList(updatedSectionList)
    sectionsAdapter.notifyItemChanged(sectionsAdapter.itemCount)
  }

  internal fun update(sections: List<Section>, disableItemAnimation: Boolean) {
    this.sections = sections.toMutableList()
    // Passing true removes the item animator, so the new list shows up without change animations.
    itemAnimator = if (disableItemAnimation) null else DefaultItemAnimator()
    sectionsAdapter.submitList(this.sections.toList())
  }

  private fun showSectionDeleteWarning(positiveAction: () -> Unit) {
    (context as? AppCompatActivity)?.let {
      AlertDialog.Builder(it)
        .setTitle(R.string.are_you_sure)
        .setMessage(R.string.you_are_deleting_this_section_warning_items_will_not_be_deleted)
        .setPositiveButton(R.string.yes_delete) { _, _ ->
          positiveAction()
        }
        .setNegativeButton(R.string.cancel) { _, _ ->
        }
        .show()
    }
  }

  interface Listener {
    fun onAddNewSection()
    fun onItemMoved(sectionPosition: Int, fromPosition: Int, toPosition: Int)
    fun onSectionMoved(from: Int, to: Int)
    fun onSectionNameChanged(sectionPosition: Int, name: String)
    fun onSectionNameClicked()
    fun onAddNewItem(sectionPosition: Int)
    /**
     * itemId is the id stored on the clicked item and may be null.
     */
    fun onItemClick(sectionPosition: Int, itemId: Long?, itemPosition: Int)
    fun onIconClick(sectionPosition: Int, itemId: Long?, itemPosition: Int)
    // empty is true when no sections remain after the deletion
    fun onSectionDeleted(sectionPosition: Int, empty: Boolean)
    fun onItemDeleted(sectionPosition: Int, itemPosition: Int)
  }
}
