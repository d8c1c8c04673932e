package com.valvalio.android.brarelia.presentation.refactoring.clients

import android.view.View
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerViewType

class ClientViewType : RecyclerViewType {
    override fun onCreateViewHolder(view: View) = ClientHolder(view)
    /**
     * The layout id also serves as the view type, so it must differ from every other type in the
     * adapter.
     */
    override fun getItemViewType() = R.layout.item_client
    override fun getLayoutId() = R.layout.item_client
}
