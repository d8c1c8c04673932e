/*
 * Binds markup list, create, update and delete calls to the server through a Retrofit interface,
 * meeting the AggregateClient contract for the Markup type. Each override passes its arguments
 * straight to the delegate and returns the delegate's Single unchanged. The one exception is get,
 * which has no endpoint. cacheKey returns the fixed key markups.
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

class MarkupNetworkClient @Inject
constructor(private val networkDelegate: RetrofitDelegate) : AggregateClient<Markup>() {

    // Retrofit builds the implementation of this interface. Each path carries %user_id% as literal
    // text, which Retrofit does not treat as a path parameter; only {markupId} is filled from the
    // call's argument.
    interface RetrofitDelegate {
        @GET("/api/v6/%user_id%/markups")
        fun getMarkupList(@Query("most_recently_sent") mostRecentlySent: String): Single<ResourceListEnvelope<Markup>>

        @POST("/api/v6/%user_id%/markups")
        fun createMarkup(@Body markup: ResourceEnvelope<Markup>): Single<ResourceEnvelope<Markup>>

        @PUT("/api/v6/%user_id%/markups/{markupId}")
        fun updateMarkup(@Path("markupId") markupId: Long, @Body markup: ResourceEnvelope<Markup>): Single<ResourceEnvelope<Markup>>

        @DELETE("/api/v6/%user_id%/markups/{markupId}")
        fun deleteMarkup(@Path("markupId") markupId: Long): Single<ResourceEnvelope<Markup>>
    }

    override fun list(mostRecentlySent: String): Single<ResourceListEnvelope<Markup>> {
        return networkDelegate.getMarkupList(mostRecentlySent)
    }

    // No endpoint returns a single markup, so subscribers receive an error and no request is sent.
    override fun get(id: Long): Single<ResourceEnvelope<Markup>> {
        return Single.error(Throwable("No API implementation on get"))
    }

    override fun create(aggregate: ResourceEnvelope<Markup>): Single<ResourceEnvelope<Markup>> {
        return networkDelegate.createMarkup(aggregate)
    }

    override fun update(id: Long, aggregate: ResourceEnvelope<Markup>): Single<ResourceEnvelope<Markup>> {
        return networkDelegate.updateMarkup(id, aggregate)
    }

    override fun delete(id: Long): Single<ResourceEnvelope<Markup>> {
        return networkDelegate.deleteMarkup(id)
    }

    override fun cacheKey(): String {
        return "markups"
    }

}
