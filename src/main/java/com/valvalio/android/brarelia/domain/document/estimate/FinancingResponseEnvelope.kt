/*
 * Outer wrapper whose single financing field holds the response payload.
 */
package com.valvalio.android.brarelia.domain.document.estimate

data class FinancingResponseEnvelope(
    val financing: FinancingResponse
)
