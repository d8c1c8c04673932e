package com.valvalio.android.brarelia.presentation.controllers.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.base.Entity
import com.valvalio.android.brarelia.domain.settings.Trade

/**
 * Adapter used to display a list of [Trade]s.
 *
 * Position 0 is treated as a "sentinel trade": it shows the "Please select one" item at the top
 * of the list, is hidden in the dropdown and cannot be selected.
 */
open class TradesAdapter(
        context: Context,
        private val sentinelTradeViewId: Int = R.layout.item_sentinel_trade,
        private val regularTradeViewId: Int = R.layout.item_trade_regular,
        private val dropdownTradeViewId: Int = R.layout.item_trade_regular_dropdown

) : ArrayAdapter<Trade?>(context, dropdownTradeViewId, android.R.id.text1) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Don't show the sentinel position in the dropdown
        if (position == 0) return View(context)

        return createView(position, dropdownTradeViewId, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        if (position != 0) {
            // Create the regular trade views
            view = createView(position, regularTradeViewId, parent)
        } else {
            // Create the first position in the list, a "sentinel trade" so we can say "please select" at the top.
            view = createView(position, sentinelTradeViewId, parent)
        }

        val rootTextView = (view.tag as TextView)
        if (position != 0) {
            rootTextView.text = getItem(position)?.name
        } else {
            // The sentinel's text is always the prompt, whatever item sits at position 0.
            rootTextView.text = context.resources.getString(R.string.item_trades_please_select)
        }

        return view
    }

    /**
     * Checks for the trade with the specified [id] in the adapter and returns its position.
     *
     * @param id: The [Entity.id] of the [Trade] to find within the adapter.
     *
     * @return The found [Trade]s adapter position, or -1 if not found.
     */
    fun getPositionForTrade(id: Long?): Int {
        val size = count
        // Starts at 1 so the sentinel at position 0 is never returned. An empty adapter gives the
        // empty range 1..-1 and returns -1. A null id matches the first null item or item with a
        // null id.
        for (i in 1..(size - 1)) {
            if (getItem(i)?.id == id) return i
        }

        return -1
    }

    /**
     * Returns a newly configured view for the [Trade] at the specified [position].
     */
    private fun createView(position: Int, resourceId: Int, parent: ViewGroup?): View {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(resourceId, parent, false)
        // Caches the text1 TextView in the tag so getView can reset its text without another
        // lookup. Every layout passed in must contain android.R.id.text1, or the cast fails.
        view.tag = view.findViewById(android.R.id.text1)
        (view.tag as TextView).text = getItem(position)?.name
        return view
    }


    /**
     * Disabling position 0 stops the "please select" row from being chosen.
     */
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }
}
