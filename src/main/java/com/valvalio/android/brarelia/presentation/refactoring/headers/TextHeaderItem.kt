/*
 * A header entry in the list that reports TextHeaderHolder.LAYOUT as its view type and, when
 * bound, hands its properties to the holder.
 */
package com.valvalio.android.brarelia.presentation.refactoring.headers

import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerItem

class TextHeaderItem(private val properties: TextHeaderProperties) :
    RecyclerItem<TextHeaderHolder> {
    override fun getItemViewType(): Int =
        TextHeaderHolder.LAYOUT

    override fun onBindViewHolder(holder: TextHeaderHolder) {
        holder.bind(properties)
    }
}
