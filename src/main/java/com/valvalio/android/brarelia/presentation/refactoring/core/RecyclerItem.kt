/*
 * Lets each row report its view type and bind its own view holder.
 */
package com.valvalio.android.brarelia.presentation.refactoring.core

import androidx.recyclerview.widget.RecyclerView

interface RecyclerItem<out T: RecyclerView.ViewHolder> {
    fun getItemViewType(): Int
    fun onBindViewHolder(holder: @UnsafeVariance T)
}
