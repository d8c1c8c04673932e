/*
 * Shows Markup rows in a RecyclerView and reports taps and checkbox changes to an optional
 * ItemListener. Submitted lists are diffed by name for identity and by equality for content.
 * Delete mode, switched with deleteModeOn(on), shows a checkbox on each row, clears every markup's
 * checked flag and rebinds all rows. Row clicks are ignored until delete mode is turned off.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.itemmarkup

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.presentation.itemtouch.ItemTouchHelperAdapter
import com.valvalio.android.brarelia.presentation.itemtouch.ItemTouchHelperViewHolder
import com.valvalio.android.brarelia.utils.RecyclerViewUtils
import kotlinx.android.extensions.LayoutContainer

class ItemMarkupListAdapter(val listener: ItemListener? = null): ListAdapter<Markup, ItemMarkupListAdapter.BaseViewHolder>(DIFF_CALLBACK),
        ItemTouchHelperAdapter {

    /**
     * Read when a row binds, to set checkbox visibility, and when a row is clicked; assigning it
     * directly does not refresh rows already on screen.
     */
    var deleteModeOn: Boolean = false

    init {
        setHasStableIds(true)
    }

    companion object {
        /**
         * Two markups with the same name count as the same row, so a renamed markup shows as a
         * removal plus an insertion, not an in-place change.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Markup> = object : DiffUtil.ItemCallback<Markup>() {

            override fun areItemsTheSame(oldMarkup: Markup, newMarkup: Markup): Boolean {
                return oldMarkup.name == newMarkup.name
            }

            override fun areContentsTheSame(oldMarkup: Markup, newMarkup: Markup): Boolean {
                return oldMarkup == newMarkup
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The layout resource id serves as the view type, so getItemViewType decides which layout
        // is inflated here.
        val inflatedView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return when (viewType) {
            R.layout.list_item_line_markup -> ViewHolder(inflatedView)
            else -> throw IllegalArgumentException("Unknown view type '$viewType'!")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        when (holder) {
            is ViewHolder -> holder.bind(getItem(position))
        }
    }

    /**
     * The stable id comes from the markup's id, and a markup whose id is null reports 1L.
     */
    override fun getItemId(position: Int) = getItem(position).id ?: 1L

    /**
     * Every row uses the same layout, so onCreateViewHolder only ever builds ViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.list_item_line_markup
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        return true
    }

    override fun onItemDismiss(position: Int) {
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deleteModeOn(on: Boolean) {
        deleteModeOn = on
        // Checked flags are changed in place on the current items, which list diffing would not
        // detect, so every row is rebound to show the cleared checkboxes and the new visibility.
        currentList.forEach { line ->
            line.checked = false
        }
        notifyDataSetChanged()
    }

    /**
     * Both callbacks receive the holder's adapter position rather than the markup itself.
     */
    interface ItemListener {
        fun onItemClick(itemPosition: Int)
        fun onCheckChanged(isChecked: Boolean, itemPosition: Int)
    }

    abstract class BaseViewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView), LayoutContainer

    @SuppressLint("ClickableViewAccessibility")
    inner class ViewHolder(
        view: View
    ) : BaseViewHolder(view), ItemTouchHelperViewHolder {

        private val name: TextView = view.findViewById(R.id.name)

        private val selectRadio: CheckBox = view.findViewById(R.id.select_radio)
        private var binding = false
        fun bind(lineItemMarkup: Markup) {
            name.text = lineItemMarkup.formattedLineItemMarkupDisplay
            ItemMarkupListAdapter@ this.containerView.findViewById<CheckBox>(R.id.select_radio).isVisible = deleteModeOn
            binding = true
            ItemMarkupListAdapter@ this.containerView.findViewById<CheckBox>(R.id.select_radio).isChecked = lineItemMarkup.checked
            binding = false
        }

        override fun onItemSelected() {
            // Light grey marks a row held by the touch helper, and onItemClear sets the background
            // to none, which also drops any background the layout defined.
            containerView.setBackgroundColor(Color.LTGRAY)
        }

        override fun onItemClear() {
            containerView.background = null
        }

        init {
            // Setting isChecked in bind also fires this listener whenever the new value differs
            // from the recycled view's current state, so changes made while binding are ignored.
            selectRadio.setOnCheckedChangeListener { _, isChecked ->
                if (!binding) listener?.onCheckChanged(isChecked, adapterPosition)
            }
            // Taps do nothing in delete mode; otherwise the position goes through
            // RecyclerViewUtils.validPosition before onItemClick is called.
            containerView.setOnClickListener {
                if(!deleteModeOn) {
                    RecyclerViewUtils.validPosition(adapterPosition) { listener?.onItemClick(adapterPosition) }
                }
            }
        }
    }
}
