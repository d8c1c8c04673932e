/*
 * Adapts one item's ItemProperties to the list, picking its row layout from a stored preference
 * and binding the properties into whichever holder the adapter created for that layout.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items

import androidx.recyclerview.widget.RecyclerView
import com.valvalio.android.R
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerItem

class ItemLineItem(
    private val brareliaExperiment: Experiment,
    val properties: ItemProperties,
    private val preferenceStore: PreferenceStore
) : RecyclerItem<RecyclerView.ViewHolder> {

    /**
     * Holders of any other type are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder) {
        if (holder is CollapsedItemViewHolder) {
            holder.bind(properties)
        } else if (holder is ExpandedItemViewHolder) {
            holder.bind(properties)
        }
    }

    override fun getItemViewType(): Int {
            // Read on every call, so a changed preference switches the layout on the next adapter
            // query; a missing key counts as expanded.
            val expandedView =
                preferenceStore.getBoolean(
                    "pref_item_list_view_style_expanded",
                    true) == true

            return if (expandedView)
                R.layout.item_list_item
            else {
                R.layout.view_item
            }
        }
}
