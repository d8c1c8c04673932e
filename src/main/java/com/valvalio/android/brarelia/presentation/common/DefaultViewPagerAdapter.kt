/*
 * Shows a fixed list of pages in a RecyclerView: each page's layout resource ID serves as its view
 * type, so holders are inflated straight from that ID.
 */
package com.valvalio.android.brarelia.presentation.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class DefaultViewPagerAdapter(private val pages: List<ViewPagerPage>) : RecyclerView.Adapter<ViewPagerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder =
        ViewPagerViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun getItemCount(): Int = pages.size

    override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
        // The page's view must be set before bindView, which reaches it through containerView.
        pages[position].setView(holder.itemView)
        pages[position].bindView()
    }

    override fun getItemViewType(position: Int): Int {
        return pages[position].layoutResId
    }
}
