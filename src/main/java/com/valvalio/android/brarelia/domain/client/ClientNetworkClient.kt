/*
 * Implements AggregateClient for clients by forwarding every call to a Retrofit interface for the
 * contacts endpoints. Each call returns a Single, so the request runs only when the Single is
 * subscribed. Payloads travel inside ResourceEnvelope, or inside ResourceListEnvelope for list.
 */
package com.valvalio.android.brarelia.domain.client

import com.valvalio.android.brarelia.domain.base.AggregateClient
import com.valvalio.android.brarelia.infrastructure.networking.ResourceEnvelope
import com.valvalio.android.brarelia.infrastructure.networking.ResourceListEnvelope
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

class ClientNetworkClient(private val networkDelegate: RetrofitDelegate) : AggregateClient<Client>() {

  /**
   * %user_id% is not a Retrofit {} placeholder, so Retrofit sends it literally unless it is
   * rewritten before the request goes out.
   */
  interface RetrofitDelegate {
    @GET("/api/v6/%user_id%/contacts")
    fun list(@Query("most_recently_sent") mostRecentlySent: String): Single<ResourceListEnvelope<Client>>

    @GET("/api/v6/%user_id%/contacts/{clientId}")
    fun get(@Path("clientId") id: Long): Single<ResourceEnvelope<Client>>

    @POST("/api/v6/%user_id%/contacts/")
    fun create(@Body aggregate: ResourceEnvelope<Client>): Single<ResourceEnvelope<Client>>

    @PUT("/api/v6/%user_id%/contacts/{clientId}")
    fun update(@Path("clientId") id: Long, @Body aggregate: ResourceEnvelope<Client>): Single<ResourceEnvelope<Client>>

    @DELETE("/api/v6/%user_id%/contacts/{clientId}")
    fun delete(@Path("clientId") id: Long): Single<ResourceEnvelope<Client>>
  }

  override fun list(@Query("most_recently_sent") mostRecentlySent: String) = networkDelegate.list(mostRecentlySent)

  override fun get(@Path("clientId") id: Long) = networkDelegate.get(id)

  override fun create(@Body aggregate: ResourceEnvelope<Client>): Single<ResourceEnvelope<Client>> {
    return networkDelegate.create(aggregate)
  }

  override fun update(@Path("clientId") id: Long, @Body aggregate: ResourceEnvelope<Client>) = networkDelegate.update(id, aggregate)

  override fun delete(@Path("clientId") id: Long) = networkDelegate.delete(id)

  /**
   * Returns the fixed string "clients", which is the same name as the ORMLite table.
   */
  override fun cacheKey() = "clients"
}
