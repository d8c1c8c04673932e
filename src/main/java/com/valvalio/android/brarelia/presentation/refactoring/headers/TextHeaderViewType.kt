/*
 * Creates a TextHeaderHolder for header rows; layoutId and itemViewType share one value, matching
 * what TextHeaderItem reports.
 */
package com.valvalio.android.brarelia.presentation.refactoring.headers

import android.view.View

import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerViewType

class TextHeaderViewType: RecyclerViewType {
    override val layoutId = TextHeaderHolder.LAYOUT
    override val itemViewType = TextHeaderHolder.LAYOUT

    override fun onCreateViewHolder(view: View) = TextHeaderHolder(view)
}
