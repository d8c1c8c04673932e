/*
 * Retrofit endpoints that read and set the user's financing flag; both calls return the same
 * response envelope.
 */
package com.valvalio.data.remote.domain.financing

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface FinancingNetworkClient {
    @GET("/api/v7/%user_id%/financing")
    fun getStatus(): Single<GetFinancingResponseEnvelope>

    @PUT("/api/v7/%user_id%/financing")
    fun updateStatus(@Body request: UpdateFinancingRequestEnvelope): Single<GetFinancingResponseEnvelope>
}
