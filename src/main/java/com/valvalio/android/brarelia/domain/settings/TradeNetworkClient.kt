/*
 * Implements AggregateClient for trades with a Retrofit-generated interface, passing
 * mostRecentlySent through as the most_recently_sent query parameter.
 */
package com.valvalio.android.brarelia.domain.settings

import com.valvalio.android.brarelia.data.AggregateClient
import com.valvalio.android.brarelia.infrastructure.networking.ResourceListEnvelope
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

class TradeNetworkClient(restAdapter: Retrofit) : AggregateClient<Trade> {
    /**
     * Retrofit builds the interface implementation once, when the client is constructed.
     */
    private val delegate = restAdapter.create(RetrofitDelegate::class.java)

    override fun list(mostRecentlySent: String): Single<ResourceListEnvelope<Trade>> = delegate.getTradeList(mostRecentlySent)

    /**
     * Fixed cache key this client reports for trades.
     */
    override fun cacheKey(): String = "trades"

    private interface RetrofitDelegate {
        @GET("/api/v6/trades")
        fun getTradeList(@Query("most_recently_sent") mostRecentlySent: String): Single<ResourceListEnvelope<Trade>>
    }
}
