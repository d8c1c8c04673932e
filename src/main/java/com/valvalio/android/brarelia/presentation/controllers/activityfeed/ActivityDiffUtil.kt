package com.valvalio.android.brarelia.presentation.controllers.activityfeed

import androidx.recyclerview.widget.DiffUtil
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeed

/**
 * Activities are the same item when their ids match, and unchanged when all their fields match.
 */
internal object ActivityDiffUtil : DiffUtil.ItemCallback<ActivityFeed.Activity>() {

    override fun areItemsTheSame(oldItem: ActivityFeed.Activity, newItem: ActivityFeed.Activity): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ActivityFeed.Activity, newItem: ActivityFeed.Activity): Boolean =
        oldItem == newItem
}
