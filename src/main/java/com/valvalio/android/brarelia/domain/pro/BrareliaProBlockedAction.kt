/*
 * Pairs a callback with the subscription tier needed to run it.
 */
package com.valvalio.android.brarelia.domain.pro

data class BrareliaProBlockedAction(
    val tier: SaasSubscriptionTier,
    val action: () -> Unit,
)
