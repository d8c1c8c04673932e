/*
 * Stores aggregates through an ORMLite Dao keyed by Long. The read queries are deferred and
 * subscribed on the given scheduler, so they run at subscription time; get() and delete keep the
 * throwing defaults.
 */
package com.valvalio.android.brarelia.data

import com.j256.ormlite.dao.Dao
import com.valvalio.android.brarelia.domain.base.Aggregate
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

open class OrmliteAggregateDataSource<TAggregate : Aggregate>
    (val dao: Dao<TAggregate, Long>, private val scheduler: Scheduler)
    : AggregateDataSource<TAggregate> {

    override fun delete(entity: TAggregate): Completable {
        return super.delete(entity)
    }

    override fun get(): Observable<TAggregate> {
        return super.get()
    }

    override fun get(id: Long): Observable<TAggregate> {
        // defer runs the query at subscription on the scheduler. If queryForId finds no row it
        // returns null, and the stream then completes empty.
        return Observable.defer<TAggregate>{ dao.queryForId(id)?.let { Observable.just(it) } ?: Observable.empty<TAggregate>() }.subscribeOn(scheduler)
    }

    override fun getAll(): Observable<List<TAggregate>> {
        // The whole table is emitted as one list, so an empty table gives an empty list rather
        // than an empty stream.
        return Observable.defer{Observable.just(dao.queryBuilder().query())}.subscribeOn(scheduler)
    }

    override fun save(entity: TAggregate): Single<TAggregate> {
        // Unlike the reads, this writes when save is called, on the calling thread, not at
        // subscription.
        dao.createOrUpdate(entity)
        return Single.just(entity)
    }
}
