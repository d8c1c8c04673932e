/*
 * Reads emit the in-memory value first, then each refreshed value once it is written to memory.
 * Saves go to the refresh source before memory.
 */
package com.valvalio.android.brarelia.data

import io.reactivex.Observable
import io.reactivex.Single

open class CachedDataSource<T : Any> (
    private val inMemoryRepository: DataSource<T>,
    private val refreshRepository: DataSource<T>)
    : DataSource<T> {

    override fun get(): Observable<T> {
        val fromNetwork = refreshRepository.get().concatMap{
            inMemoryRepository.save(it).toObservable()
        }
        val fromCache = inMemoryRepository.get()

        // The network stream starts only after the cache completes, and a cache error is held back
        // until the network stream ends.
        return Observable.concatArrayDelayError(fromCache, fromNetwork)
    }

    override fun save(entity: T): Single<T> {
        return refreshRepository.save(entity).flatMap {
            inMemoryRepository.save(it)
        }
    }
}
