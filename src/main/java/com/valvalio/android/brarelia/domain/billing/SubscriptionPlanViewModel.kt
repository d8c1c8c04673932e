/*
 * Bundles a plan's formatted price and frequency text with the raw priceFromBE value, its
 * frequency and provider for display.
 */
package com.valvalio.android.brarelia.domain.billing

data class SubscriptionPlanViewModel (
    val price: String,
    val frequencyText: String,
    val priceFromBE: Float,
    val planProviderId: Long,
    val frequency: Frequency,
    val provider: FeaturePlanProvider
)
