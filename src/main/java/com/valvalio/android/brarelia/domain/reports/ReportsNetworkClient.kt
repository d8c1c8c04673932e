/*
 * A Retrofit interface that sends a GET to whatever URL each call passes in.
 */
package com.valvalio.android.brarelia.domain.reports

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface ReportsNetworkClient {
    @GET
    operator fun get(@Url url: String): Single<ReportsOverviewResponse>
}
