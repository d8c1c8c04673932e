/*
 * Binds a header row of a RecyclerView, putting the month from TextHeaderProperties into its
 * label; LAYOUT serves as both layout id and view type id.
 */
package com.valvalio.android.brarelia.presentation.refactoring.headers

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvalio.android.brarelia.R

class TextHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val headerLabel: TextView = itemView.findViewById(R.id.header_label)

    fun bind(properties: TextHeaderProperties) {
       headerLabel.text = properties.month
    }

    companion object {
        const val LAYOUT = R.layout.text_header_view
    }
}
