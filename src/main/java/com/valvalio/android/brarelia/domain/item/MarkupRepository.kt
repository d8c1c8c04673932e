/*
 * Stores markups locally through the generic aggregate repository and adds two markup-specific
 * behaviours. Deleting a markup also removes every item markup whose markupId matches. The whole
 * local table can be read on the injected scheduler.
 */
package com.valvalio.android.brarelia.domain.item

import com.j256.ormlite.dao.Dao
import com.valvalio.android.brarelia.domain.base.AggregateRepository
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore
import io.reactivex.Scheduler
import io.reactivex.Single
import javax.inject.Inject

open class MarkupRepository @Inject
constructor(
        networkClient: MarkupNetworkClient,
        private val markupDao: Dao<Markup, Long>,
        private val itemMarkupDao: Dao<ItemMarkup, Long>,
        syncStateStore: ISynchronisationStateStore,
        private val scheduler: Scheduler
) : AggregateRepository<Markup>(scheduler, networkClient, markupDao, syncStateStore) {

    override fun tableName(): String {
        return "markups"
    }

    // Throws if the markup has no id, before anything is deleted.
    override fun deleteAggregate(aggregate: Markup) {

        // We have to delete all the item markups associated with this markup
        val deleteBuilder = itemMarkupDao.deleteBuilder()
        deleteBuilder.where().eq("markupId", aggregate.id!!)

        // Item markups and the markup are deleted in one batch task
        itemMarkupDao.callBatchTasks {
            itemMarkupDao.delete(deleteBuilder.prepare())
            markupDao.delete(aggregate)
        }
    }

    fun queryMarkups(): Single<List<Markup>> {
        // Defer runs the query at subscription, on the scheduler, rather than when this method is
        // called; an empty table yields an empty list.
        return Single.defer {
            Single.just(markupDao.queryForAll())
        }.subscribeOn(scheduler)
    }
}
