/*
 * Plain holder wrapping one inflated page view for the pager adapter.
 */
package com.valvalio.android.brarelia.presentation.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ViewPagerViewHolder(view: View) : RecyclerView.ViewHolder(view)
