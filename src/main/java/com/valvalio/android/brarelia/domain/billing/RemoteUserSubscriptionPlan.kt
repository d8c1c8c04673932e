/*
 * Describes one subscription plan tied to a single provider, listing the names of the features it
 * grants.
 */
package com.valvalio.android.brarelia.domain.billing

data class RemoteUserSubscriptionPlan(
    val id: Long,
    val providerName: String,
    val providerPlanId: String,
    val name: String,
    val label: String,
    val priceCents: Long,
    val currencyCode: String,
    val featureNames: List<String>,
    val frequency: String
)
