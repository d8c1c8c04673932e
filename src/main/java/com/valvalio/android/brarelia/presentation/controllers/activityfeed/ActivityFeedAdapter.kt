/*
 * Shows activity feed entries in a RecyclerView. Request-to-pay activities use a layout with a
 * button and all other activities use a plain layout. Data arrives through update, which init
 * calls once with the constructor's feed and the caller calls again for newer feeds. update
 * submits the activities to ListAdapter and hands the whole feed to an ActivityFeedItemPresenter,
 * which does the per-row binding. Clicks on a row's container or button go back through Listener
 * with the holder's current position and item.
 */
package com.valvalio.android.brarelia.presentation.controllers.activityfeed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeed
import com.valvalio.android.brarelia.utils.RecyclerViewUtils

import kotlinx.android.extensions.LayoutContainer

import org.joda.time.DateTime

/**
 * [RecyclerView.Adapter] for the list of [ActivityFeed] activities.
 *
 * Binding of each item is delegated to an [ActivityFeedItemPresenter].
 */
class ActivityFeedAdapter(
    context: Context,
    activityFeed: ActivityFeed,
    val listener: Listener,
) : ListAdapter<ActivityFeed.Activity, ActivityFeedAdapter.ViewHolder>(ActivityDiffUtil) {

    /**
     * Position is the holder's adapterPosition when the click happens.
     */
    interface Listener {
        fun onItemClick(position: Int, activity: ActivityFeed.Activity)
        fun onButtonClick(position: Int, activity: ActivityFeed.Activity)
    }

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * The providing of the data with which each view is bound to.
     * **/
    private val presenter = ActivityFeedItemPresenter(context)

    init {
        update(activityFeed)
    }

    /**
     * The values 1 and 0 must match the check in onCreateViewHolder, which picks the button layout
     * only for 1.
     */
    override fun getItemViewType(position: Int): Int {
        val activity = getItem(position)

        return when (activity.activityType) {
            ActivityFeed.ActivityType.INVOICE_REQUEST_TO_PAY, ActivityFeed.ActivityType.ESTIMATE_REQUEST_TO_PAY -> 1
            else -> 0
        }
    }

    /**
     * Updates the underlying dataset of this adapter with the new [ActivityFeed].
     */
    @SuppressLint("NotifyDataSetChanged")
    fun update(activityFeed: ActivityFeed) {
        // ListAdapter compares the old and new entries with ActivityDiffUtil, and
        // notifyDataSetChanged then asks RecyclerView to rebind every visible row.
        submitList(activityFeed.activities)
        notifyDataSetChanged()

        presenter.update(activityFeed)
    }

    /**
     * Walks from the top and stamps readAt on each activity, stopping at the first one that is
     * already read. Example: if items 0 and 1 are unread and item 2 is read, both get the current
     * time and rows 0 to 1 are notified. If item 0 is already read, the range is empty.
     */
    fun markAllAsRead() {
        var position = 0
        for (i in 0 until itemCount) {
            val activity = getItem(i)
            if (activity.readAt != null) {
                break
            }
            // This changes the Activity object held by the list in place; it does not submit a new
            // list.
            activity.readAt = DateTime.now()
            position += 1
        }
        notifyItemRangeChanged(0, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        if (viewType == 1) {
            // show Activity with a Button
            val itemView = layoutInflater.inflate(R.layout.item_activity_feed_with_button, parent, false)
            return ViewHolder(itemView)
        }
        // show Activity without a Button
        val itemView = layoutInflater.inflate(R.layout.item_activity_feed, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(
        viewHolder: ViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        viewHolder.bind(position, item)
    }

    inner class ViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView),
        LayoutContainer,
        View.OnClickListener {
        /**
         * Both layouts need views with the ids clickableContainer and button, because each lookup
         * result is used without a null check.
         */
        init {
            containerView.findViewById<ConstraintLayout>(R.id.clickableContainer)
                .setOnClickListener(this)

            containerView.findViewById<MaterialButton>(R.id.button)
                .setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // Drops the click when RecyclerViewUtils.validPosition rejects adapterPosition, so
            // getItem is never called with that position.
            if (!RecyclerViewUtils.validPosition(adapterPosition)) {
                return
            }

            // The clicked view is compared with the holder's two views. A view that matches
            // neither is ignored.
            when (view) {
                containerView.findViewById<ConstraintLayout>(R.id.clickableContainer) ->
                    listener.onItemClick(adapterPosition, getItem(adapterPosition))
                containerView.findViewById<MaterialButton>(R.id.button) ->
                    listener.onButtonClick(adapterPosition, getItem(adapterPosition))
            }
        }

        fun bind(
            adapterPosition: Int,
            item: ActivityFeed.Activity
        ) {
            // Passes the holder itself, so the presenter reaches the row's views through it.
            presenter.bind(this, adapterPosition, item)
        }
    }
}
