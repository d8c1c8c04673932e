/*
 * Implements EstimateRepository over the Retrofit client, reducing the envelope returned by the
 * GET to its financingActive flag and wrapping a plain flag into the nested request the PUT needs.
 */
package com.valvalio.android.brarelia.domain.document.estimate

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Retrofit

class EstimateRemoteRepository(
    restAdapter: Retrofit
) : EstimateRepository {

    private val networkClient: EstimateNetworkClient = restAdapter.create(EstimateNetworkClient::class.java)

    override fun getFinancingState(id: Long): Single<Boolean> = networkClient.getFinancingState(id).map { it.financing.financingActive }

    override fun updateFinancingState(id: Long, enable: Boolean): Completable = networkClient.updateFinancingState(id, EnableFinancingRequest(FinancingState(financingActive = enable)))
}
