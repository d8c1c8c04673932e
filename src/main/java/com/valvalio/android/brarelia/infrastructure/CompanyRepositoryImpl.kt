/*
 * Wraps an AggregateDataSource<Company> and republishes each company it loads or saves on a shared
 * subject, so observers of changes see the latest value.
 */
package com.valvalio.android.brarelia.infrastructure

import com.valvalio.android.brarelia.data.AggregateDataSource
import com.valvalio.android.brarelia.domain.settings.Company
import com.valvalio.android.brarelia.domain.settings.CompanyRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class CompanyRepositoryImpl(private val dataSource: AggregateDataSource<Company>) : CompanyRepository {

    /**
     * The subject is serialized so that onNext calls from get and save on different threads do not
     * overlap. As a BehaviorSubject it replays the last company to new subscribers, and it emits
     * nothing before the first get or save.
     */
    private val changesSubject: Subject<Company> = BehaviorSubject.create<Company>().toSerialized()
    override val changes: Observable<Company> = changesSubject.distinctUntilChanged()

    override fun get(): Observable<Company> =
        dataSource.get(-1).map { it }
                .doOnNext { changesSubject.onNext(it) }

    override fun getSingle(): Single<Company> =
        get().firstOrError()

    /**
     * Publishes the company that was passed in, not the value returned by the data source.
     */
    override fun save(company: Company): Single<Company> =
        dataSource.save(company).doOnSuccess { changesSubject.onNext(company) }

}
