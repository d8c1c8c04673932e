/*
 * Serves aggregates from the AggregateClient and unwraps each ResourceEnvelope to its entity. The
 * client streams are subscribed on the given scheduler. get() keeps the throwing default, and
 * getAll pages through list with a strategy keyed by cacheKey and the sync state store.
 */
package com.valvalio.android.brarelia.data

import com.valvalio.android.brarelia.domain.base.Aggregate
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore
import com.valvalio.android.brarelia.infrastructure.networking.GetAllPaginationStrategy
import com.valvalio.android.brarelia.infrastructure.networking.ResourceEnvelope
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

class RestAggregateDataSource<TAggregate : Aggregate>(
    val networkClient: AggregateClient<TAggregate>,
    val syncStateStore: ISynchronisationStateStore,
    private val scheduler: Scheduler)
    : AggregateDataSource<TAggregate> {

    override fun get(): Observable<TAggregate> {
        return super.get()
    }

    override fun get(id: Long): Observable<TAggregate> {

        return Observable.defer{networkClient.get(id).toObservable()}.map {
            it.entity
        }.subscribeOn(scheduler)
    }

    override fun delete(entity: TAggregate): Completable {
        // A null id fails with an error wrapping NullPointerException and never reaches the
        // client.
        return if (entity.id != null) networkClient.delete(entity.id!!).subscribeOn(scheduler)
        else Completable.error(Throwable("entity id is null", NullPointerException()))
    }

    override fun getAll(): Observable<List<TAggregate>> {
        // A fresh strategy is built for each subscription and supplies the mostRecentlySent
        // argument for each list call.
        return Observable.defer{GetAllPaginationStrategy(networkClient.cacheKey(), syncStateStore)
            .getPaginatedData { networkClient.list(it)}}.subscribeOn(scheduler)
    }

    override fun save(entity: TAggregate): Single<TAggregate> {
        // isSavedRemotely selects update with the existing id; otherwise the entity is created.
        // The client call happens at once, and only the subscription moves to the scheduler.
        return (
                if(entity.isSavedRemotely()) networkClient.update(entity.id!!, ResourceEnvelope(entity))
                else networkClient.create(ResourceEnvelope(entity))
                ).map { it.entity }.subscribeOn(scheduler)

    }
}
