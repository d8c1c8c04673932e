/*
 * Holds one purchasable plan: its price, its billing frequency and the providers that offer it.
 */
package com.valvalio.android.brarelia.domain.billing

import org.joda.money.Money

data class FeaturePlan(
    val id: Long,
    val name: String,
    val label: String,
    val priceFromBE: Float,
    val pricePerMonth: Money,
    val frequency: Frequency,
    val planProviders: List<FeaturePlanProvider>
)
