package com.valvalio.android.brarelia.domain.financing

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Interface describing different operations to use the financing data
 */
interface FinancingRepository {

    /**
     * Stream of the default financing flag, changed through updateDefaultFinancingState.
     */
    val defaultFinancingState: Observable<Boolean>

    // Default financing
    fun updateDefaultFinancingState(newState: Boolean): Single<Boolean>
}
