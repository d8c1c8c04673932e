/*
 * Binds tax list, get, create, update and delete calls to the server through a Retrofit interface,
 * meeting the AggregateClient contract for the Tax type. Every override passes its arguments
 * straight to the delegate and returns the delegate's Single unchanged. cacheKey returns the fixed
 * key taxes.
 */
package com.valvalio.android.brarelia.domain.item

import com.valvalio.android.brarelia.domain.base.AggregateClient
import com.valvalio.android.brarelia.infrastructure.networking.ResourceEnvelope
import com.valvalio.android.brarelia.infrastructure.networking.ResourceListEnvelope
import io.reactivex.Single
import javax.inject.Inject
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

class TaxNetworkClient @Inject
constructor(private val networkDelegate: RetrofitDelegate) : AggregateClient<Tax>() {

    // Retrofit builds the implementation. The id argument fills {taxId} in each item path, while
    // %user_id% is not a Retrofit parameter and stays as literal text here.
    interface RetrofitDelegate {
        @GET("/api/v6/%user_id%/taxes")
        fun getTaxList(@Query("most_recently_sent") mostRecentlySent: String): Single<ResourceListEnvelope<Tax>>

        @POST("/api/v6/%user_id%/taxes")
        fun createTax(@Body tax: ResourceEnvelope<Tax>): Single<ResourceEnvelope<Tax>>

        @PUT("/api/v6/%user_id%/taxes/{taxId}")
        fun updateTax(@Path("taxId") taxId: Long, @Body tax: ResourceEnvelope<Tax>): Single<ResourceEnvelope<Tax>>

        @DELETE("/api/v6/%user_id%/taxes/{taxId}")
        fun deleteTax(@Path("taxId") taxId: Long): Single<ResourceEnvelope<Tax>>

        @GET("/api/v6/%user_id%/taxes/{taxId}")
        fun getTax(@Path("taxId") taxId: Long): Single<ResourceEnvelope<Tax>>
    }

    override fun list(mostRecentlySent: String): Single<ResourceListEnvelope<Tax>> {
        return networkDelegate.getTaxList(mostRecentlySent)
    }

    // Unlike markups, taxes have a single-item endpoint, so get makes a real request.
    override fun get(id: Long): Single<ResourceEnvelope<Tax>> {
        return networkDelegate.getTax(id)
    }

    override fun create(aggregate: ResourceEnvelope<Tax>): Single<ResourceEnvelope<Tax>> {
        return networkDelegate.createTax(aggregate)
    }

    override fun update(id: Long, aggregate: ResourceEnvelope<Tax>): Single<ResourceEnvelope<Tax>> {
        return networkDelegate.updateTax(id, aggregate)
    }

    override fun delete(id: Long): Single<ResourceEnvelope<Tax>> {
        return networkDelegate.deleteTax(id)
    }

    override fun cacheKey(): String {
        return "taxes"
    }

}
