/*
 * Declares how the activity feed is loaded and how it is marked read up to a given activity time.
 */
package com.valvalio.android.brarelia.domain.activityfeed

import io.reactivex.Completable
import io.reactivex.Single
import org.joda.time.DateTime

interface ActivityFeedRepository {
    fun getActivityFeed(forceNetwork: Boolean = false): Single<ActivityFeed>
    fun markAllAsRead(latestActivityCreatedAt: DateTime): Completable
}
