package com.valvalio.android.brarelia.domain.billing

import io.reactivex.Maybe
import io.reactivex.Single
import javax.inject.Inject

class GetActiveSubscriptionUseCase @Inject constructor(
        private val billingFeatureRepository: BillingFeatureRepository
) {
    // Call remote repository to get the features list
    // Filter the features list to the selected feature
    // If user is entitled to feature call remote to get their subscription info for this feature
    fun execute(feature: NamedBillingFeature): Maybe<UserFeatureSubscription> {
        // A failed feature lookup becomes an empty list, so the Maybe completes empty instead of
        // erroring. Errors from the subscription call still propagate.
        return billingFeatureRepository.getUserFeatures()
                .onErrorReturn { listOf() }
                .map { isSubscribed(it, feature.value) }
                .flatMapMaybe { isSubscribed ->
                    when (isSubscribed) {
                        true -> billingFeatureRepository.getUserFeatureSubscription(feature)
                        else -> Maybe.empty()
                    }
                }
    }

    /**
     * Emits false, never an error, when the feature list cannot be loaded.
     */
    fun isSubscribed(feature: NamedBillingFeature): Single<Boolean> {
        return billingFeatureRepository.getUserFeatures()
                .onErrorReturn { listOf() }
                .flatMap { Single.just(isSubscribed(it, feature.value)) }
    }

    private fun isSubscribed(featuresList: List<UserFeature>, featureName: String): Boolean {
        // Uses the first entry with the exact name; a missing feature counts as not subscribed.
        val feature = featuresList.find { it.name == featureName }
        return feature?.subscribed ?: false
    }
}
