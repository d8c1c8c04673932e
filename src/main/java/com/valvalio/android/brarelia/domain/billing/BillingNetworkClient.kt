/*
 * Retrofit interface for the four billing endpoints. Each call returns a Single that emits one
 * parsed response or an error. The %user_id% segment in the paths is not a Retrofit path
 * parameter.
 */
package com.valvalio.android.brarelia.domain.billing

import com.valvalio.android.brarelia.infrastructure.networking.ResourceEnvelope
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface BillingNetworkClient {
    @GET("/api/v7/%user_id%/billing/subscriptions/")
    fun getSubscriptions(): Single<GetSubscriptionsResponse>

    @GET("/api/v7/%user_id%/billing/features")
    fun getUserFeatures(
    ): Single<GetFeaturesResponse>

    /**
     * Creates a subscription from a Play Store purchase wrapped in a ResourceEnvelope.
     */
    @POST("/api/v7/%user_id%/billing/play_store/subscriptions")
    fun registerPlayStoreSubscription(@Body subscription: ResourceEnvelope<RemotePlayStoreSubscription>):
            Single<RemoteCreateSubscriptionResponse>

    /**
     * oldSubscriptionId fills the {oldSubscriptionId} segment. The body and response types are the
     * same as for registration.
     */
    @PUT("/api/v7/%user_id%/billing/play_store/subscriptions/{oldSubscriptionId}/change")
    fun upgradeSubscription(
        @Body subscription: ResourceEnvelope<RemotePlayStoreSubscription>,
        @Path("oldSubscriptionId") oldSubscriptionId: Long
    ): Single<RemoteCreateSubscriptionResponse>
}
