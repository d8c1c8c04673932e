/*
 * Describes the QuickBooks section-header row for a recycler adapter. The same layout resource
 * serves as both the view-type key and the layout to inflate, and each inflated view is wrapped in
 * a QuickbooksHeaderHolder.
 */
package com.valvalio.android.brarelia.presentation.refactoring.quickbooks

import android.view.View
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerViewType

class QuickbooksHeaderViewType : RecyclerViewType {

    override fun onCreateViewHolder(view: View): QuickbooksHeaderHolder {
        return QuickbooksHeaderHolder(view)
    }

    override val itemViewType: Int
        get() = R.layout.view_quickbooks_section_header_item

    override val layoutId: Int
        get() = R.layout.view_quickbooks_section_header_item
}
