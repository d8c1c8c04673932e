/*
 * Binds one client row by showing the client's name and installing the click listener carried in
 * the item's properties.
 */
package com.valvalio.android.brarelia.presentation.refactoring.clients

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvalio.android.brarelia.R

class ClientHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val nameLabel: TextView = itemView.findViewById(R.id.client_name_label)

    fun bind(properties: ClientProperties) {
        nameLabel.text = properties.client.name
        // This replaces the listener from any earlier binding, so a recycled row does not keep the
        // previous client's handler.
        itemView.setOnClickListener(properties.onClickListener)
    }

    companion object

}
