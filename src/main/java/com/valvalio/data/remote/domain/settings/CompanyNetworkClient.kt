/*
 * Adapts a Retrofit delegate to the generic aggregate client for the company record, passing
 * envelopes through unchanged.
 */
package com.valvalio.data.remote.domain.settings

import com.valvalio.android.brarelia.data.AggregateClient
import com.valvalio.android.brarelia.domain.settings.Company
import com.valvalio.android.brarelia.infrastructure.networking.ResourceEnvelope
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

open class CompanyNetworkClient(private val delegate: RetrofitDelegate) : AggregateClient<Company> {

  override fun cacheKey(): String = "companies"

  /**
   * The id is ignored; every call hits the same companies path.
   */
  override fun get(id: Long): Single<ResourceEnvelope<Company>> = delegate.getCompany()

  /**
   * The id is ignored here too; the whole envelope is sent as the PUT body, and the envelope the
   * server returns is passed back.
   */
  override fun update(id: Long, aggregate: ResourceEnvelope<Company>) = delegate.updateCompany(aggregate)

  interface RetrofitDelegate {
    @GET("/api/v6/%user_id%/companies")
    fun getCompany(): Single<ResourceEnvelope<Company>>

    @PUT("/api/v6/%user_id%/companies")
    fun updateCompany(@Body company: ResourceEnvelope<Company>): Single<ResourceEnvelope<Company>>
  }
}
