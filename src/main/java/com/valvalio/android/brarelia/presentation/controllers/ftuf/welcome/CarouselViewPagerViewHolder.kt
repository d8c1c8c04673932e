/*
 * Looks up a carousel page's image and title views once, when the holder is created, so
 * onBindViewHolder can set them without searching again.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.welcome

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvalio.android.brarelia.R

class CarouselViewPagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val slideView: ImageView = itemView.findViewById(R.id.imageView)
    val slideTitle: TextView = itemView.findViewById(R.id.title)
}
