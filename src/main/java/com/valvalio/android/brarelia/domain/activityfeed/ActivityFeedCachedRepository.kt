/*
 * Serves the activity feed from an in-memory timestamped cache. It goes to the remote repository
 * only when forced or when the cache holds nothing, and it stores each successful remote result.
 */
package com.valvalio.android.brarelia.domain.activityfeed

import com.valvalio.android.brarelia.Constants
import com.valvalio.android.brarelia.domain.base.TimestampedCache
import io.reactivex.Completable
import io.reactivex.Single
import org.joda.time.DateTime

class ActivityFeedCachedRepository(private val remoteRepository: ActivityFeedRemoteRepository) : ActivityFeedRepository {
    companion object {
        private val DEFAULT_EXPIRY = Constants.APP_SESSION_DURATION
    }

    private val activityFeed = TimestampedCache<ActivityFeed>(DEFAULT_EXPIRY)

    override fun getActivityFeed(forceNetwork: Boolean): Single<ActivityFeed> {
        return if (forceNetwork || activityFeed.data == null) {
            remoteRepository.getActivityFeed(forceNetwork)
                .doOnSuccess {
                    activityFeed.data = it
                }
        } else Single.just(activityFeed.data)
    }

    override fun markAllAsRead(latestActivityCreatedAt: DateTime): Completable {
        val cachedCreatedAt = activityFeed.data?.activities?.firstOrNull()?.createdAt
        // Sends the later of the given time and the first cached activity's createdAt; e.g. cached
        // 10:05 and given 10:00 sends 10:05, and an empty cache sends the given time.
        val updatedCreatedAt = if (cachedCreatedAt?.isAfter(latestActivityCreatedAt.millis) == true) cachedCreatedAt else latestActivityCreatedAt
        // Invalidated as soon as markAllAsRead is called, before the returned Completable is
        // subscribed, and regardless of whether the remote call succeeds.
        activityFeed.invalidate()

        return remoteRepository.markAllAsRead(updatedCreatedAt)
    }
}
