@file:JvmName("BrareliaProBlockedActionKt")

package com.valvalio.android.brarelia.domain.pro

/**
 * Runs the action when the subscription tier matches the required tier; Elite unlocks every action.
 */
fun BrareliaProBlockedAction.safeInvoke(subscriptionTier: SaasSubscriptionTier) {
    // A Pro subscriber never runs an Elite-tier action; a skipped action gives no signal.
    if (subscriptionTier == SaasSubscriptionTier.BRARELIA_ELITE || this@safeInvoke.tier == subscriptionTier) {
        this@safeInvoke.action()
    }
}
