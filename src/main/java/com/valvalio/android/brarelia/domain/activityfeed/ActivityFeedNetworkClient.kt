/*
 * Declares Retrofit endpoints: a GET that returns the activity feed as a Single, and a PUT that
 * sends a MarkAsReadRequest body and returns a Completable.
 */
package com.valvalio.android.brarelia.domain.activityfeed

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface ActivityFeedNetworkClient {
    @GET("/api/v7/%user_id%/activities")
    fun getActivityFeed() : Single<ActivityFeed>

    @PUT("/api/v7/%user_id%/activities/mark_as_read")
    fun markAsRead(@Body markAsReadRequest: MarkAsReadRequest) : Completable
}
