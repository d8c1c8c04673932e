/*
 * Wraps the list of remote subscriptions returned by a subscriptions request.
 */
package com.valvalio.android.brarelia.domain.billing

data class GetSubscriptionsResponse(
        val subscriptions: List<RemoteSubscription>
)
