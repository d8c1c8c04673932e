/*
 * Adds lookup by id and whole-collection reads to DataSource. Implementations must supply get(id),
 * while getAll throws UnsupportedOperationException unless overridden.
 */
package com.valvalio.android.brarelia.data

import com.valvalio.android.brarelia.domain.base.Aggregate
import io.reactivex.Completable
import io.reactivex.Observable

interface AggregateDataSource<TAggregate : Aggregate> : DataSource<TAggregate> {

    override fun get(): Observable<TAggregate> {
        return super.get()
    }

    override fun delete(entity: TAggregate): Completable {
        return super.delete(entity)
    }

    fun get(id: Long): Observable<TAggregate>

    fun getAll(): Observable<List<TAggregate>> {
        throw UnsupportedOperationException()
    }
}
