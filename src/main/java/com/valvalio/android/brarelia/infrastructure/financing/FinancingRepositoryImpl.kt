/*
 * Repository for the default financing flag, where both reads and saves go to the injected Boolean
 * data source.
 */
package com.valvalio.android.brarelia.infrastructure.financing

import android.annotation.SuppressLint
import com.valvalio.android.brarelia.data.DataSource
import com.valvalio.android.brarelia.domain.financing.FinancingRepository
import io.reactivex.Observable
import io.reactivex.Single

@SuppressLint("CheckResult")
internal class FinancingRepositoryImpl(private val dataSource: DataSource<Boolean>) : FinancingRepository {
    override val defaultFinancingState: Observable<Boolean> get() {
        // If the source completes without emitting, callers get true, so true is the default until
        // a value is saved.
        return dataSource.get()
                .switchIfEmpty(Observable.just(true))
    }

    override fun updateDefaultFinancingState(newState: Boolean): Single<Boolean> {
        return dataSource.save(newState)
    }
}
