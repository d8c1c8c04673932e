/*
 * Shows a mixed list by giving each item its own view type and finding the registered type that
 * can create a holder for it. The of() factory registers types, addItems replaces the row list,
 * and each created holder is then bound by its item.
 */
package com.valvalio.android.brarelia.presentation.refactoring.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valvalio.android.brarelia.presentation.refactoring.items.ItemLineItem

class ItemTypesAdapter private constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        fun of(vararg recyclerViewTypes: RecyclerViewType): ItemTypesAdapter {
            return ItemTypesAdapter().apply {
                recyclerViewTypes.forEach { addType(it) }
            }
        }
    }

    private val recyclerViewTypes: MutableList<RecyclerViewType> = mutableListOf()
    val items: MutableList<RecyclerItem<RecyclerView.ViewHolder>> = mutableListOf()

    fun addType(recyclerViewType: RecyclerViewType) {
        recyclerViewTypes.add(recyclerViewType)
    }

    /**
     * Replaces all rows without notifying; the caller must notify or attach the adapter
     * afterwards.
     */
    fun addItems(items: List<RecyclerItem<RecyclerView.ViewHolder>>) {
        this.items.clear()
        this.items.addAll(items)
    }

    override fun getItemViewType(position: Int) = items[position].getItemViewType()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items[position].onBindViewHolder(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // When several types share an id, the first one registered is used.
        recyclerViewTypes.firstOrNull { it.itemViewType == viewType }?.let {
            val view = inflater.inflate(
                it.layoutId,
                parent,
                false
            )
            it.onCreateViewHolder(view)?.let {
                return it
            }
        }
        // Reached both for an unknown type and for a factory that returned null.
        throw IllegalArgumentException("Item type: [$viewType] was not registered!")
    }

    override fun getItemCount() = items.size

    /**
     * Only ItemLineItem rows change, and no redraw is requested.
     */
    fun checkAllItems(checked: Boolean) {
        for (item in items) {
            if (item is ItemLineItem) {
                item.properties.item.checked = checked
            }
        }
    }
}
