/*
 * Inner financing payload, echoing the estimate id alongside the active flag.
 */
package com.valvalio.android.brarelia.domain.document.estimate

data class FinancingResponse(
    val estimateId: Long,
    val financingActive: Boolean
)
