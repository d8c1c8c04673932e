/*
 * Serves one stored aggregate through an ORMLite DAO: reads are deferred onto the given scheduler,
 * while deletes and saves hit the DAO on the caller's thread as soon as they are called.
 */
package com.valvalio.android.brarelia.data

import com.j256.ormlite.dao.Dao
import com.valvalio.android.brarelia.domain.base.Aggregate
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

class SingleValueOrmliteAggregateDataSource<TAggregate : Aggregate>
(val dao: Dao<TAggregate, Long>, private val scheduler: Scheduler)
	: AggregateDataSource<TAggregate> {

	override fun get(id: Long): Observable<TAggregate> {
		return Observable
			.defer<TAggregate> {
				// Ignores the id and emits the table's first row, or completes empty when there is
				// none.
				val valueOrNull = dao.queryBuilder().queryForFirst()

				if (valueOrNull != null) Observable.just(valueOrNull)
				else Observable.empty()
			}.subscribeOn(scheduler)
	}

	override fun delete(entity: TAggregate): Completable {
		dao.deleteById(entity.id)

		return Completable.complete()
	}

	override fun save(entity: TAggregate): Single<TAggregate> {
		// Runs before returning, so the Single only replays the passed entity.
		dao.createOrUpdate(entity)

		return Single.just(entity)
	}
}
