/*
 * Binds one item as a compact row that shows only its name, plus a checkbox that appears only in
 * delete mode. The adapter calls bind on every reuse of the holder, so each call sets every view
 * again.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvalio.android.brarelia.R

class CollapsedItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val nameLabel: TextView = itemView.findViewById(R.id.item_name_label)
    private val selectRadio: CheckBox = itemView.findViewById(R.id.select_radio)

    /**
     * Each field is set again on every call because a recycled holder otherwise keeps the last
     * item's visibility, listener and checked state.
     */
    fun bind(properties: ItemProperties) {
        selectRadio.visibility = if (properties.deleteModeOn) View.VISIBLE else View.GONE
        selectRadio.setOnCheckedChangeListener(properties.onItemSelectedChange)
        selectRadio.isChecked = properties.item.checked
        nameLabel.text = properties.item.name

        itemView.setOnClickListener(properties.onClickListener)
    }

    companion object
}
