/*
 * Serves contracts from local storage when stored, otherwise from the network, and inherits the
 * rest of its repository behaviour from AggregateRepository.
 */
package com.valvalio.android.brarelia.domain.settings

import com.j256.ormlite.dao.Dao
import com.valvalio.android.brarelia.domain.base.AggregateRepository
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore
import io.reactivex.Scheduler
import io.reactivex.Single

open class ContractRepository(
    private val scheduler: Scheduler,
    networkClient: ContractNetworkClient,
    contractDao: Dao<Contract, Long>,
    syncStateStore: ISynchronisationStateStore
) : AggregateRepository<Contract>(scheduler, networkClient, contractDao, syncStateStore) {
    override fun get(id: Long): Single<Contract> {
        // The local query runs when get is called, not on subscription, so subscribeOn only moves
        // the network call or the emission.
        val storedContract = queryAggregateById(id)

        return if (storedContract == null) {
            client.get(id).map { it.entity }
        } else {
            Single.defer { Single.just(storedContract) }
        }.subscribeOn(scheduler)
    }

    override fun tableName() = "contracts"

}
