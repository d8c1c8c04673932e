/*
 * Financing operations for an estimate, exposed as a plain boolean read and a write.
 */
package com.valvalio.android.brarelia.domain.document.estimate

import io.reactivex.Completable
import io.reactivex.Single

interface EstimateRepository {

    fun getFinancingState(id: Long): Single<Boolean>

    fun updateFinancingState(id: Long, enable: Boolean): Completable
}
