/*
 * Describes one purchasable plan from a named provider as an immutable value, with its price,
 * billing frequency and the feature names it covers.
 */
package com.valvalio.android.brarelia.domain.billing

import org.joda.money.Money

data class UserFeaturePlan(val id: Long,
                           val provider: NamedPlanProvider,
                           val name: String,
                           val providerPlanId: String,
                           val label: String,
                           val price: Money,
                           val featureNames: List<String>,
                           val frequency: Frequency)
