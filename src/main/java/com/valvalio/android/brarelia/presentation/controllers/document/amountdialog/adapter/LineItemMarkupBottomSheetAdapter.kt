/*
 * Shows a list of Markup entries as RecyclerView rows, each inflated from
 * line_item_markup_row_item with its title set to the markup's formatted display text, and reports
 * a tapped row's Markup through the supplied callback.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.item.Markup

import java.util.ArrayList

class LineItemMarkupBottomSheetAdapter(
    private val markupList: ArrayList<Markup>,
    private var markupClickListener: (Markup) -> Unit
) : RecyclerView.Adapter<LineItemMarkupBottomSheetAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.line_item_markup_row_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return markupList.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val lineItemMarkupTitle = holder.itemView.findViewById<TextView>(R.id.line_item_markup_title)

        lineItemMarkupTitle.text = markupList[position].formattedLineItemMarkupDisplay

        // The listener is set again on each bind, so a recycled row reports the Markup at the
        // position it was last bound to.
        holder.itemView.setOnClickListener {
            markupClickListener(markupList[position])
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
