/*
 * Callbacks for drag-to-reorder in a RecyclerView: one when a drag starts on a holder and one
 * reporting a move between positions.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems

import androidx.recyclerview.widget.RecyclerView

interface DraggableListener {
  fun onItemMoved(fromPosition: Int, toPosition: Int)
  fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
