/*
 * Puts a database source in front of a remote one. Reads emit the stored copy first, then each
 * remote copy after it is saved to the database. Saves and deletes go remote first and reach the
 * database only on success.
 */
package com.valvalio.android.brarelia.data

import com.valvalio.android.brarelia.domain.base.Aggregate
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

open class DatabaseCachedAggregateDataSource<TAggregate : Aggregate>(
    private val dbRepository: AggregateDataSource<TAggregate>,
    private val refreshRepository: AggregateDataSource<TAggregate>)
    : AggregateDataSource<TAggregate> {

    /**
     * This keeps the inherited default, so calling get() without an id throws
     * UnsupportedOperationException.
     */
    override fun get(): Observable<TAggregate> = super<AggregateDataSource>.get()

    override fun get(id: Long): Observable<TAggregate> {
        val fromNetwork = refreshRepository.get(id).concatMap {
            dbRepository.save(it).toObservable()
        }
        val fromDb = dbRepository.get(id)
        return Observable.concatArrayDelayError(fromDb, fromNetwork)
    }

    override fun delete(entity: TAggregate): Completable {
        // The local delete is built and run only after the remote delete completes. A remote
        // failure leaves the row in the database.
        return refreshRepository.delete(entity).andThen(Completable.defer {
            dbRepository.delete(entity)
        })
    }

    override fun getAll(): Observable<List<TAggregate>> {
        // Each fetched list is saved item by item in order, and the list of saved results is
        // emitted after the database list.
        val fromNetwork = refreshRepository.getAll().concatMap { list ->
            Single.concat(list.map { dbRepository.save(it) }).toList().toObservable()
        }
        val fromDb = dbRepository.getAll()

        return Observable.concatArrayDelayError(fromDb, fromNetwork)
    }

    override fun save(entity: TAggregate): Single<TAggregate> {
        return refreshRepository.save(entity).flatMap {
            dbRepository.save(it)
        }
    }
}
