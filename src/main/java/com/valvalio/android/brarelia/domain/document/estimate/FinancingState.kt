/*
 * Request-side financing payload, carrying only the flag to set.
 */
package com.valvalio.android.brarelia.domain.document.estimate

data class FinancingState(
    val financingActive: Boolean
)
