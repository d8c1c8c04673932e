/*
 * Implements UserRepository by forwarding each call unchanged to a single
 * AggregateDataSource<User>.
 */
package com.valvalio.android.brarelia.domain.user

import com.valvalio.android.brarelia.data.AggregateDataSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class UserRepositoryImpl(
        private val dataSource: AggregateDataSource<User>
) : UserRepository {

    /**
     * Passes the fixed id -1 to the data source, because the caller supplies no id.
     */
    override fun get(): Observable<User> =
            dataSource.get(-1)

    override fun save(user: User): Single<User> =
            dataSource.save(user)

    override fun delete(user: User): Completable =
            dataSource.delete(user)


}
