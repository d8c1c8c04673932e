/*
 * Implements the activity feed repository over a Retrofit-generated client, so both reading the
 * feed and marking it read go straight to the network.
 */
package com.valvalio.android.brarelia.domain.activityfeed

import io.reactivex.Completable
import io.reactivex.Single
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import retrofit2.Retrofit

class ActivityFeedRemoteRepository(restAdapter: Retrofit) : ActivityFeedRepository {
    private val networkClient = restAdapter.create(ActivityFeedNetworkClient::class.java)

    override fun getActivityFeed(forceNetwork: Boolean): Single<ActivityFeed> {
        return networkClient.getActivityFeed()
    }

    /**
     * The time is converted to UTC before Joda's ISO-8601 toString, so a +02:00 time is sent two
     * hours earlier with a Z suffix.
     */
    override fun markAllAsRead(latestActivityCreatedAt: DateTime): Completable = networkClient.markAsRead(
            MarkAsReadRequest(
            markUpTo = latestActivityCreatedAt
                    .withZone(DateTimeZone.UTC)
                    .toString()))
}
