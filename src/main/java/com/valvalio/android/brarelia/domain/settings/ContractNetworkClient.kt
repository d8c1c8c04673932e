/*
 * Adapts a Retrofit interface to the AggregateClient contract for contracts. Each single-item call
 * converts in both directions between the ResourceEnvelope used by AggregateClient and
 * ContractEnvelop, the request and response body whose only property is contract. The list call
 * returns the server's ResourceListEnvelope untouched, and cacheKey returns the fixed key
 * contracts.
 */
package com.valvalio.android.brarelia.domain.settings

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

class ContractNetworkClient @Inject constructor(
        private val networkDelegate: RetrofitDelegate
) : AggregateClient<Contract>() {
    /**
     * Wraps one Contract, and fromResourceEnvelop keeps only the envelope's entity.
     */
    data class ContractEnvelop (val contract: Contract) {
        companion object {
            fun fromResourceEnvelop(resourceEnvelope: ResourceEnvelope<Contract>) = ContractEnvelop(resourceEnvelope.entity)
            fun toResourceEnvelop(contractEnvelop: ContractEnvelop) = ResourceEnvelope(contractEnvelop.contract)
        }
    }

    interface RetrofitDelegate {
        /**
         * The %user_id% segment is not a Retrofit {} parameter, so Retrofit leaves it as written
         * in the path.
         */
        @GET("/api/v6/%user_id%/contracts")
        fun getContractList(@Query("most_recently_sent") mostRecentlySent: String): Single<ResourceListEnvelope<Contract>>

        @GET("/api/v6/%user_id%/contracts/{contractId}")
        fun getContract(@Path("contractId") contractId: Long): Single<ContractEnvelop>

        @POST("/api/v6/%user_id%/contracts")
        fun createContract(@Body contract: ContractEnvelop): Single<ContractEnvelop>

        @PUT("/api/v6/%user_id%/contracts/{contractId}")
        fun updateContract(@Path("contractId") contractId: Long, @Body contract: ContractEnvelop): Single<ContractEnvelop>

        @DELETE("/api/v6/%user_id%/contracts/{contractId}")
        fun deleteContract(@Path("contractId") contractId: Long): Single<ContractEnvelop>
    }

    /**
     * Passed straight through, because the list envelope needs no ContractEnvelop conversion.
     */
    override fun list(mostRecentlySent: String) =
            networkDelegate.getContractList(mostRecentlySent)

    override fun get(id: Long) =
            networkDelegate.getContract(id).map { ContractEnvelop.toResourceEnvelop(it) }

    override fun create(aggregate: ResourceEnvelope<Contract>) =
            networkDelegate.createContract(ContractEnvelop.fromResourceEnvelop(aggregate)).map { ContractEnvelop.toResourceEnvelop(it) }

    override fun update(id: Long, aggregate: ResourceEnvelope<Contract>) =
            networkDelegate.updateContract(id, ContractEnvelop.fromResourceEnvelop(aggregate)).map { ContractEnvelop.toResourceEnvelop(it) }

    /**
     * Delete also expects a ContractEnvelop body in the response and maps it like the other calls.
     */
    override fun delete(id: Long) =
            networkDelegate.deleteContract(id).map { ContractEnvelop.toResourceEnvelop(it) }

    override fun cacheKey() = "contracts"
}
