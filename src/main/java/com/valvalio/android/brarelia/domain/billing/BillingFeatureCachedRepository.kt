/*
 * Wraps a remote billing repository and caches the user's feature list, while subscription lookups
 * go straight through. Features come from an in-memory TimestampedCache while fresh; otherwise a
 * shared cached Single is built from the network call, falling back to a JSON copy kept in
 * preferences when one can be parsed. A successful fetch refreshes both the memory cache and the
 * stored JSON. Registering or upgrading a subscription clears memory, the pending request and the
 * stored JSON before delegating.
 */
package com.valvalio.android.brarelia.domain.billing

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.reflect.TypeToken
import com.valvalio.android.brarelia.Constants
import com.valvalio.android.brarelia.domain.base.TimestampedCache
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import io.reactivex.Maybe
import io.reactivex.Single

class BillingFeatureCachedRepository(
        preferenceStore: PreferenceStore,
        private val gson: Gson,
        private val remoteRepository: BillingFeatureRepository,
) : BillingFeatureRepository {

    private val userFeatures = TimestampedCache<List<UserFeature>>(DEFAULT_EXPIRY)
    private var userFeaturesString: String by DelegatedPreference(
            preferenceStore,
            USER_FEATURE_CACHE_PREF_KEY,
            ""
    )

    private var userFeatureCachedRequest: Single<List<UserFeature>>? = null

    override fun getUserFeatureSubscription(feature: NamedBillingFeature): Maybe<UserFeatureSubscription> = remoteRepository.getUserFeatureSubscription(feature)

    @Synchronized
    override fun getUserFeatures(forceNetwork: Boolean): Single<List<UserFeature>> {
        // Lazy, so the remote Single is built only when a branch below uses it.
        val remoteCall by lazy {
            remoteRepository.getUserFeatures().doOnSuccess { userFeaturesList ->
                userFeatures.data = userFeaturesList
                userFeaturesString = gson.toJson(userFeaturesList)
            }
        }

        // A fresh in-memory list is returned unless forceNetwork is set.
        userFeatures.data?.let { if (forceNetwork.not()) return ( Single.just(it) ) }

        // Forcing drops any shared request, so the final line returns a fresh remoteCall that is
        // not wrapped in cache().
        if (forceNetwork) { userFeatureCachedRequest = null }
        else if ( userFeatureCachedRequest == null ) {
            val type = object : TypeToken<List<UserFeature>>() {}.type  // Note that type can't be `List<UserFeature>::class.java`, will erm.. javalidate.
            // Only JsonIOException is caught; a null result selects the branch without a fallback.
            val stringFeatures: List<UserFeature>? = try {
                gson.fromJson(userFeaturesString, type)
            } catch (ignored: JsonIOException) {
                null
            }
            userFeatureCachedRequest = if (stringFeatures != null) {
                // cache() lets overlapping callers share one network call; doFinally clears the
                // field when a subscriber finishes, so a later call either reads the refreshed
                // memory cache or starts a new request.
                remoteCall.onErrorResumeNext(Single.just(stringFeatures)).cache().doFinally { userFeatureCachedRequest = null }
            } else {
                remoteCall.cache().doFinally { userFeatureCachedRequest = null }
            }
        }

        // Without forceNetwork the field was set above or was already pending, so remoteCall is
        // reached mainly when forcing.
        return userFeatureCachedRequest ?: remoteCall
    }

    override fun registerPlayStoreSubscription(feature: NamedBillingFeature, subscription: PlayStoreSubscription): Single<UserFeatureSubscription> {
        // Resetting all three layers means the next getUserFeatures call cannot be answered from
        // memory or from a pending request.
        userFeatures.invalidate()
        userFeatureCachedRequest = null
        userFeaturesString = ""

        return remoteRepository.registerPlayStoreSubscription(feature, subscription)
    }

    override fun upgradePlayStoreSubscription(subscription: PlayStoreSubscription, oldSubscriptionId: Long): Single<UserFeatureSubscription> {
        // Same reset as in registerPlayStoreSubscription, for the same reason.
        userFeatures.invalidate()
        userFeatureCachedRequest = null
        userFeaturesString = ""

        return remoteRepository.upgradePlayStoreSubscription(subscription, oldSubscriptionId)
    }

    companion object {
        @Suppress("SpellCheckingInspection")
        private const val USER_FEATURE_CACHE_PREF_KEY = "user_feature_cache"
        private val DEFAULT_EXPIRY = Constants.APP_SESSION_DURATION
    }
}
