/*
 * Events from the sectioned line-items list; it adds section and item actions to the drag
 * callbacks, with items addressed by section position and item position within it.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems

import android.widget.TextView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems.Item

interface SectionListener : DraggableListener {
  fun onAddNewSection()
  fun onIconClick(sectionPosition: Int, itemPosition: Int)
  fun onAddNewItem(sectionPosition: Int)
  fun onItemClick(sectionPosition: Int, itemPosition: Int)
  fun onItemDeleted(sectionPosition: Int, itemPosition: Int)
  fun onSectionDeleted(position: Int)
  fun onSectionNameClicked(position: Int, sectionNameView: TextView)
  /**
   * Reports a reorder inside one section, giving both positions and that section's resulting item
   * list.
   */
  fun onSectionItemsMoved(sectionPosition: Int, fromPosition: Int, toPosition: Int, newItems: List<Item>)
}
