/*
 * Builds the user's BrareliaProModel from the billing repository's feature list and keeps the
 * latest one in memory for synchronous readers. get turns the features into subscription flags,
 * grace periods and per-feature behaviors, and stores each result in an AtomicReference.
 * getBrareliaProModel returns that cached copy, or blocks on get when there is none yet. register
 * and upgrade send a Play Store purchase to the repository and, once it succeeds, start a forced
 * network refresh so the cache picks up the new subscription.
 */
package com.valvalio.android.brarelia.domain.pro

import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.sideEffectOnlySubscribe
import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository
import com.valvalio.android.brarelia.domain.billing.EnabledFeature
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.billing.PlayStoreSubscription
import com.valvalio.android.brarelia.domain.billing.UserFeature
import com.valvalio.android.brarelia.domain.billing.UserFeatureSubscription
import com.valvalio.android.logging.log
import com.valvalio.shim.Shim
import com.valvalio.shim.ShimFeature

import io.reactivex.Single

import java.util.concurrent.atomic.AtomicReference

import javax.inject.Inject

open class BrareliaProUseCase @Inject constructor(
    private val billingFeatureRepository: BillingFeatureRepository,
    private val errorService: IErrorService
) {
    /**
     * Set only inside get's map step, so it stays null until some get call has emitted at least
     * once.
     */
    private val internalBrareliaProModel = AtomicReference<BrareliaProModel?>()

    fun getBrareliaProModel(): BrareliaProModel {
        return if (internalBrareliaProModel.get() == null) {
            log.e("Failed to get BrareliaProModel, falling back to a synchronous get")
            get().blockingGet()
        } else {
            internalBrareliaProModel.get() as BrareliaProModel
        }
    }

    open fun get(forceNetwork: Boolean = false): Single<BrareliaProModel> {
        return billingFeatureRepository.getUserFeatures(forceNetwork)
            .onErrorReturn { emptyList() }
            .map { userFeatures ->
                // A subscribed Elite feature wins, otherwise the Pro feature is the active one
                val isElite = userFeatures.firstOrNull {
                    it.name == NamedBillingFeature.BrareliaProElite.value && it.subscribed
                } ?: userFeatures.first { it.name == NamedBillingFeature.BrareliaPro.value }
                val isPro = userFeatures.first { it.name == NamedBillingFeature.BrareliaPro.value }
                val eliteFeature = userFeatures.first { it.name == NamedBillingFeature.BrareliaProElite.value }
                // With the GRACE_PERIOD shim enabled, both tiers get GRACE_DAYS_LEFT for total and
                // remaining days, so withinGracePeriod returns true for each tier.
                // getFeatureBehavior still reads the raw graceDaysLeft.
                val gracePeriodPro = if (skipGracePeriodCheck()) {
                    GracePeriodDetail(GRACE_DAYS_LEFT, GRACE_DAYS_LEFT)
                } else {
                    GracePeriodDetail(isPro.gracePeriodDays, isPro.graceDaysLeft)
                }
                val gracePeriodElite = if (skipGracePeriodCheck()) {
                    GracePeriodDetail(GRACE_DAYS_LEFT, GRACE_DAYS_LEFT)
                } else {
                    GracePeriodDetail(eliteFeature.gracePeriodDays, eliteFeature.graceDaysLeft)
                }
                // For example, an unsubscribed Elite feature and a subscribed Pro feature give
                // userSubscribed true and eliteUser false, because isElite fell back to the Pro
                // feature.
                return@map BrareliaProModel(isElite.subscribed, getFeatureBehavior(userFeatures), gracePeriodPro, gracePeriodElite, isElite.name == NamedBillingFeature.BrareliaProElite.value).also {
                    internalBrareliaProModel.set(it)
                }
            }
    }

    fun register(
        feature: NamedBillingFeature,
        planProviderId: Long,
        purchaseToken: String,
        packageName: String
    ): Single<UserFeatureSubscription> {
        val subscription = PlayStoreSubscription(planProviderId, purchaseToken, packageName)
        // doOnSuccess leaves the emitted subscription unchanged. The forced refresh is started
        // through sideEffectOnlySubscribe with errorService and is not part of the returned
        // Single.
        return billingFeatureRepository.registerPlayStoreSubscription(feature, subscription).doOnSuccess {
            get(true).sideEffectOnlySubscribe(errorService)
        }
    }

    fun upgrade(
        oldSubscriptionId: Long,
        planProviderId: Long,
        purchaseToken: String,
        packageName: String
    ): Single<UserFeatureSubscription> {
        val subscription = PlayStoreSubscription(planProviderId, purchaseToken, packageName)
        // Same forced refresh as register, started only after the upgrade call succeeds.
        return billingFeatureRepository.upgradePlayStoreSubscription(subscription, oldSubscriptionId).doOnSuccess {
            get(true).sideEffectOnlySubscribe(errorService)
        }
    }

    private fun skipGracePeriodCheck(): Boolean {
        return Shim.isShimEnabled(ShimFeature.GRACE_PERIOD)
    }

    private fun getFeatureBehavior(features: List<UserFeature>): Map<BrareliaProFeature, BrareliaProBehavior> {
        val enabledToFeature = HashMap<EnabledFeature, UserFeature>()
        // Computed over the whole list before any behavior is decided, so a subscribed Elite
        // feature anywhere in the list gives every feature Default, whatever its position.
        var isBrareliaProElite = false
        for (feature in features) {
            if (feature.name == NamedBillingFeature.BrareliaProElite.value && feature.subscribed) {
                isBrareliaProElite = true
            }
            for (enabled in feature.enables) {
                // The first feature in list order that enables a given EnabledFeature owns it.
                // Later features enabling the same one are ignored, so their subscription and
                // grace days never count.
                if (!enabledToFeature.keys.contains(enabled)) {
                    enabledToFeature[enabled] = feature
                }
            }
        }
        return enabledToFeature.entries.mapNotNull { (enabledFeature, userFeature) ->

            val isInGracePeriod = userFeature.graceDaysLeft > 0

            val proFeatureBehavior = when {
                //If a user is neither subscribed nor elite, show the intro during the grace period and block the feature afterwards
                !userFeature.subscribed && !isBrareliaProElite -> when (isInGracePeriod) {
                    true -> BrareliaProBehavior.ShowIntro
                    false -> BrareliaProBehavior.FeatureBlocked
                }

                else -> BrareliaProBehavior.Default
            }

            // Enabled features with no BrareliaProFeature mapping are dropped from the result.
            val proFeatureName = BrareliaProFeature.from(enabledFeature)

            if (proFeatureName != null) {
                proFeatureName to proFeatureBehavior
            } else {
                null
            }
        }.toMap()
    }

    companion object {
        private const val GRACE_DAYS_LEFT = 99
    }
}
