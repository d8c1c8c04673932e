/*
 * Makes Item CRUD calls through a Retrofit interface under the generic AggregateClient contract.
 * Each override forwards to one HTTP call on the injected delegate and returns its Single
 * unchanged. No mapping, retry or caching happens here. Bodies and responses travel wrapped in
 * ResourceEnvelope or ResourceListEnvelope.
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

class ItemNetworkClient @Inject
internal constructor(private val networkDelegate: ItemNetworkClient.RetrofitDelegate) : AggregateClient<Item>() {

    // The argument is sent as the most_recently_sent query parameter, so the server can limit the
    // list by it.
    override fun list(mostRecentlySent: String): Single<ResourceListEnvelope<Item>> {
        return networkDelegate.getItemList(mostRecentlySent)
    }

    override fun get(id: Long): Single<ResourceEnvelope<Item>> {
        return networkDelegate.getItem(id)
    }

    override fun create(aggregate: ResourceEnvelope<Item>): Single<ResourceEnvelope<Item>> {
        return networkDelegate.createItem(aggregate)
    }

    override fun update(id: Long, aggregate: ResourceEnvelope<Item>): Single<ResourceEnvelope<Item>> {
        return networkDelegate.updateItem(id, aggregate)
    }

    override fun delete(id: Long): Single<ResourceEnvelope<Item>> {
        return networkDelegate.deleteItem(id)
    }

    override fun cacheKey(): String {
        // Returns the same fixed string on every call, independent of any argument or state.
        return "items"
    }

    // Stops Kotlin from writing wildcard generics into the Java signatures that Retrofit reads
    // when it parses parameter and return types.
    @JvmSuppressWildcards
    interface RetrofitDelegate {

        @GET("/api/v6/%user_id%/items")
        fun getItemList(@Query("most_recently_sent") mostRecentlySent: String): Single<ResourceListEnvelope<Item>>

        @GET("/api/v6/%user_id%/items/{itemId}")
        fun getItem(@Path("itemId") itemId: Long): Single<ResourceEnvelope<Item>>

        @POST("/api/v6/%user_id%/items")
        fun createItem(@Body item: ResourceEnvelope<Item>): Single<ResourceEnvelope<Item>>

        @PUT("/api/v6/%user_id%/items/{itemId}")
        fun updateItem(@Path("itemId") itemId: Long, @Body item: ResourceEnvelope<Item>): Single<ResourceEnvelope<Item>>

        @DELETE("/api/v6/%user_id%/items/{itemId}")
        fun deleteItem(@Path("itemId") itemId: Long): Single<ResourceEnvelope<Item>>
    }
}
