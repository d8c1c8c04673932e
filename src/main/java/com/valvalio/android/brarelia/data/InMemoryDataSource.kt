/*
 * Holds at most one value. Save replaces it and echoes it back, and get emits it once or completes
 * empty if nothing has been saved.
 */
package com.valvalio.android.brarelia.data

import io.reactivex.Observable
import io.reactivex.Single

open class InMemoryDataSource<T : Any> : DataSource<T> {

    private var data : T? = null

    override fun get(): Observable<T> {
        return if(data == null) Observable.empty() else Observable.just(data!!)
    }

    override fun save(entity: T): Single<T> {
        data = entity
        return Single.just(entity)
    }
}
