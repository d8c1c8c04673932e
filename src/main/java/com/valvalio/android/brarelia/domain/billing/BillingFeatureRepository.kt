/*
 * Contract for reading and changing the user's feature subscriptions as Rx streams. The remote
 * repository and the cached repository provided by BillingModule both implement it.
 */
package com.valvalio.android.brarelia.domain.billing

import io.reactivex.Maybe
import io.reactivex.Single

interface BillingFeatureRepository {
    /**
     * forceNetwork defaults to false, so callers may omit it.
     */
    fun getUserFeatures(forceNetwork: Boolean = false): Single<List<UserFeature>>

    fun getUserFeatureSubscription(feature: NamedBillingFeature): Maybe<UserFeatureSubscription>

    fun registerPlayStoreSubscription(
        feature: NamedBillingFeature,
        subscription: PlayStoreSubscription
    ): Single<UserFeatureSubscription>

    fun upgradePlayStoreSubscription(
        subscription: PlayStoreSubscription,
        oldSubscriptionId: Long
    ): Single<UserFeatureSubscription>
}
