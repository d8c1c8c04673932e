/*
 * Narrows getUserFeatures to one named feature and returns that feature's plans in order of
 * frequency.
 */
@file:JvmName("BillingFeatureRepositoryKt")

package com.valvalio.android.brarelia.domain.billing

import io.reactivex.Single

/**
 * If several features share the name, their plans are concatenated, and each group is sorted on
 * its own.
 */
fun BillingFeatureRepository.getSubscriptionPlans(
    feature: NamedBillingFeature
): Single<List<FeaturePlan>> =
    getUserFeatures().map { plans ->
        plans.filter { userFeature -> userFeature.name == feature.value }
            .flatMap { userFeature -> userFeature.plans.sortedBy { it.frequency } }
    }
