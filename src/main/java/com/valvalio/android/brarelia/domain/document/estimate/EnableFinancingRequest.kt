package com.valvalio.android.brarelia.domain.document.estimate

/**
 * The API does not need the estimate id, which is part of the route
 */
data class EnableFinancingRequest(
    val financing: FinancingState
)
