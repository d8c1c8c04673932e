/*
 * Adapts the financing endpoints to a Boolean DataSource, reducing each response to its
 * financingActive flag.
 */
package com.valvalio.data.remote.domain.financing

import com.valvalio.android.brarelia.data.DataSource
import io.reactivex.Observable
import io.reactivex.Single

class RemoteFinancingDataSource(private val networkClient: FinancingNetworkClient) :
    DataSource<Boolean> {

    /**
     * Wraps the flag in the two-level request envelope and returns the flag from the server's
     * reply, not the value sent.
     */
    override fun save(entity: Boolean): Single<Boolean> {
        val requestEnvelope = UpdateFinancingRequestEnvelope(
            UpdateFinancingRequest(entity)
        )
        return networkClient.updateStatus(requestEnvelope)
            .map { it.financing.financingActive }
    }

    override fun get(): Observable<Boolean> {
        return networkClient
            .getStatus()
            .map { it.financing.financingActive }
            .toObservable()
    }
}
