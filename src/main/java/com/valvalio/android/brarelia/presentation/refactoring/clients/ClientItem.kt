/*
 * Adapts ClientProperties to a recycler item by delegating binding to ClientHolder.bind.
 */
package com.valvalio.android.brarelia.presentation.refactoring.clients

import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerItem

class ClientItem(
    private val properties: ClientProperties
) : RecyclerItem<ClientHolder> {

    override fun getItemViewType() = 2131493089

    override fun onBindViewHolder(holder: ClientHolder) = holder.bind(properties)

}
