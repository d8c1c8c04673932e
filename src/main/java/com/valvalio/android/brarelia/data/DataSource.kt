/*
 * Reactive store contract for T. Get, save and delete all throw UnsupportedOperationException by
 * default, so implementations override only the operations they support.
 */
package com.valvalio.android.brarelia.data

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface DataSource<out T : Any> {

    fun get(): Observable<@UnsafeVariance T> {
        throw UnsupportedOperationException()
    }

    fun save(entity: @UnsafeVariance T): Single<@UnsafeVariance T> {
        throw UnsupportedOperationException()
    }

    fun delete(entity: @UnsafeVariance T): Completable {
        throw UnsupportedOperationException()
    }
}
