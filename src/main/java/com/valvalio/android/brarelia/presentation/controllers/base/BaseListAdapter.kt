/*
 * Base list adapter whose getCount and getItem read from list; the list setter calls
 * notifyDataSetChanged, so assigning a new list refreshes every attached view.
 */
package com.valvalio.android.brarelia.presentation.controllers.base

import android.content.Context
import android.widget.BaseAdapter

abstract class BaseListAdapter<T>(val context: Context) : BaseAdapter() {
    open var list: List<T> = ArrayList()
        set(newList) {
            field = newList
            notifyDataSetChanged()
        }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): T {
        return list[position]
    }

}
