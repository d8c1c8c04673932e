/*
 * Feeds the welcome carousel pager from a fixed list of pages. Every page is inflated from the
 * same layout, and its image and title resources are bound by position.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.welcome

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CarouselViewPagerAdapter(private val pages: List<WelcomePage>) : RecyclerView.Adapter<CarouselViewPagerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewPagerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(2131493256, parent, false)
        return CarouselViewPagerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun onBindViewHolder(holder: CarouselViewPagerViewHolder, position: Int) {
        holder.slideView.setImageResource(pages[position].imageRes)
        holder.slideTitle.setText(pages[position].titleRes)
    }

    /**
     * The view type is the page's layoutResId. For a WelcomePage this is the same id that
     * onCreateViewHolder inflates, so every page shares one view type and holders can be reused.
     */
    override fun getItemViewType(position: Int): Int {
        return pages[position].layoutResId
    }
}
