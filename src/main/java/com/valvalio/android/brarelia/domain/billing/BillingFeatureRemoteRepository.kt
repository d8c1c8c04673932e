/*
 * Fetches billing data from the remote API through a Retrofit-generated client and turns each
 * response into domain models with the toLocalModel extensions. Every method makes one network
 * call and transforms its Single. The two Play Store methods wrap the purchase in a
 * ResourceEnvelope before sending it.
 */
package com.valvalio.android.brarelia.domain.billing

import com.valvalio.android.brarelia.infrastructure.networking.ResourceEnvelope
import io.reactivex.Maybe
import io.reactivex.Single
import retrofit2.Retrofit

class BillingFeatureRemoteRepository(restAdapter: Retrofit) :
    BillingFeatureRepository {

    /**
     * Created once per repository instance and shared by all four methods.
     */
    private val billingNetworkClient =
        restAdapter.create(BillingNetworkClient::class.java)

    /**
     * Downloads all of the user's subscriptions, converts them, then emits the first one whose
     * plan lists the feature's value in featureNames; if none match it completes empty instead of
     * failing, so callers must handle absence.
     */
    override fun getUserFeatureSubscription(feature: NamedBillingFeature): Maybe<UserFeatureSubscription> =
        billingNetworkClient.getSubscriptions()
            .map { response -> response.subscriptions.map { it.toLocalModel() } }
            .flatMapMaybe { subscriptions ->
                subscriptions.firstOrNull { it.plan.featureNames.contains(feature.value) }.let {
                    if (it == null) {
                        Maybe.empty()
                    } else {
                        Maybe.just(it)
                    }
                }
            }

    /**
     * Sorting by ascending weight happens on the remote models before conversion; sortedBy is
     * stable, so equal weights keep the server's order.
     */
    override fun getUserFeatures(forceNetwork: Boolean) =
        billingNetworkClient
            .getUserFeatures()
            .map { response -> response.features.sortedBy { it.weight }.map { it.toLocalModel() } }

    /**
     * Sends only the plan provider id, purchase token and package name from the purchase, and
     * returns the subscription the server created.
     */
    override fun registerPlayStoreSubscription(
        feature: NamedBillingFeature,
        subscription: PlayStoreSubscription
    ): Single<UserFeatureSubscription> =
        billingNetworkClient
            .registerPlayStoreSubscription(
                ResourceEnvelope(
                    RemotePlayStoreSubscription(
                        planProviderId = subscription.planProviderId,
                        purchaseToken = subscription.purchaseToken,
                        packageName = subscription.packageName
                    )
                )
            )
            .map { response -> response.subscription.toLocalModel() }

    /**
     * Uses the same request body as registration, but the subscription being replaced is
     * identified by oldSubscriptionId in the URL path.
     */
    override fun upgradePlayStoreSubscription(
        subscription: PlayStoreSubscription,
        oldSubscriptionId: Long
    ) =
        billingNetworkClient.upgradeSubscription(
            ResourceEnvelope(
                RemotePlayStoreSubscription(
                    planProviderId = subscription.planProviderId,
                    purchaseToken = subscription.purchaseToken,
                    packageName = subscription.packageName
                )
            ), oldSubscriptionId
        ).map { response -> response.subscription.toLocalModel() }
}
