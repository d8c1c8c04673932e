/*
 * Links a plan to one provider through that provider's own plan id.
 */
package com.valvalio.android.brarelia.domain.billing

data class FeaturePlanProvider(
    val id: Long,
    val providerName: String,
    val providerPlanId: String
)
