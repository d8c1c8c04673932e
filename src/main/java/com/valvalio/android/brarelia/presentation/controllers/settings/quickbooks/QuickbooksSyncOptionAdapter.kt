/*
 * Lists QbSync settings as labeled switches. Toggling a switch writes the new boolean straight
 * into its QbSync, so anyone holding the same list sees the change.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.quickbooks.QbSync

internal class QuickbooksSyncOptionAdapter(private val items: List<QbSync>) : RecyclerView.Adapter<QuickbooksSyncOptionAdapter.QuickBooksViewHolder>() {

    override fun onBindViewHolder(holder: QuickBooksViewHolder, position: Int) {
        val item = items[position]
        val checked = item.value
        holder.label.text = item.meta?.label
        // An option whose value matches must exist, since first without a default throws
        // otherwise. A null meta or options leaves the text null.
        holder.switchDescription.text = item.meta?.options?.first { it.value == checked }?.label
        // The listener is detached before isChecked is set so that a recycled holder's previous
        // listener does not write this item's state into the old item.
        holder.switch.setOnCheckedChangeListener(null)
        holder.switch.isChecked = checked
        holder.switch.setOnCheckedChangeListener { _, isChecked ->
            item.value = isChecked
            holder.switchDescription.text = item.meta?.options?.first { it.value == isChecked }?.label
        }
    }

    override fun getItemCount() = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickBooksViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.quickbooks_sync_switch, parent, false)
        return QuickBooksViewHolder(view)
    }

    class QuickBooksViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val switch: SwitchCompat = itemView.findViewById(R.id.item_switch)
        val label: TextView = itemView.findViewById(R.id.switchLabel)
        val switchDescription: TextView = itemView.findViewById(R.id.switchDescription)
    }
}
