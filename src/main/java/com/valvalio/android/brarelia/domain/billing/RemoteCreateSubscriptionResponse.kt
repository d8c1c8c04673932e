/*
 * Wraps the single subscription record carried in the response to creating a subscription.
 */
package com.valvalio.android.brarelia.domain.billing

data class RemoteCreateSubscriptionResponse(val subscription: RemoteSubscription)
