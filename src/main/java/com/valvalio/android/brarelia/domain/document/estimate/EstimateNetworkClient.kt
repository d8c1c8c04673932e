/*
 * Retrofit declaration of the two financing calls for one estimate, both addressed by the estimate
 * id substituted into the route.
 */
package com.valvalio.android.brarelia.domain.document.estimate

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface EstimateNetworkClient {

    @GET("/api/v7/%user_id%/estimates/{estimateId}/financing")
    fun getFinancingState(@Path("estimateId") estimateId: Long): Single<FinancingResponseEnvelope>

    /**
     * Completes without a value, so a success tells only that the new state was sent.
     */
    @PUT("/api/v7/%user_id%/estimates/{estimateId}/financing")
    fun updateFinancingState(
        @Path("estimateId") estimateId: Long,
        @Body request: EnableFinancingRequest
    ): Completable


}
