/*
 * Row kind contract: layout, view type id, and a factory building its holder.
 */
package com.valvalio.android.brarelia.presentation.refactoring.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView

interface RecyclerViewType {
    fun onCreateViewHolder(
        view: View
    ) : RecyclerView.ViewHolder
    val layoutId: Int
    val itemViewType : Int
}
