/*
 * Describes the compact item row. The view_item layout id is both the layout to inflate and the
 * view-type key, and each inflated view is wrapped in CollapsedItemViewHolder.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items

import android.view.View

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerViewType

class CollapsedItemViewType : RecyclerViewType {
    override val itemViewType = R.layout.view_item

    override val layoutId = R.layout.view_item

    override fun onCreateViewHolder(view: View) = CollapsedItemViewHolder(view)
}
