/*
 * Stores taxes locally through the generic aggregate repository. It adds a read of the whole taxes
 * table on the injected scheduler, and a delete that also clears every item tax linked by taxId.
 */
package com.valvalio.android.brarelia.domain.item

import com.j256.ormlite.dao.Dao
import com.valvalio.android.brarelia.domain.base.AggregateRepository
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore
import io.reactivex.Scheduler
import io.reactivex.Single
import javax.inject.Inject

open class TaxRepository @Inject
constructor(
        networkClient: TaxNetworkClient,
        private val taxDao: Dao<Tax, Long>,
        private val itemTaxDao: Dao<ItemTax, Long>,
        syncStateStore: ISynchronisationStateStore,
        private val scheduler: Scheduler
) : AggregateRepository<Tax>(scheduler, networkClient, taxDao, syncStateStore) {

    override fun tableName(): String {
        return "taxes"
    }

    // Defer runs queryForAll on the scheduler at subscription time; an empty table gives an empty
    // list.
    fun queryTaxes(): Single<List<Tax>> {
        return Single.defer {
            Single.just(taxDao.queryForAll())
        }.subscribeOn(scheduler)
    }

    // A tax without an id throws here, before either delete runs. Item taxes go first so none
    // refers to a removed tax.
    override fun deleteAggregate(aggregate: Tax) {

        // We have to delete all the item taxes associated with this tax
        val deleteBuilder = itemTaxDao.deleteBuilder()
        deleteBuilder.where().eq("taxId", aggregate.id!!)

        // Item taxes and the tax are deleted in one batch task
        itemTaxDao.callBatchTasks {
            itemTaxDao.delete(deleteBuilder.prepare())
            taxDao.delete(aggregate)
        }
    }
}
