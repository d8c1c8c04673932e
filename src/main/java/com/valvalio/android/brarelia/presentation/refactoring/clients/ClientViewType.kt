/*
 * Describes the client row for the list adapter, using item_client as both view type and layout
 * and wrapping each row in ClientHolder.
 */
package com.valvalio.android.brarelia.presentation.refactoring.clients

import android.view.View
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerViewType

class ClientViewType : RecyclerViewType {
    override fun onCreateViewHolder(view: View) = ClientHolder(view)
    override val itemViewType = R.layout.item_client
    override val layoutId = R.layout.item_client
}
