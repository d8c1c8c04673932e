/*
 * Wraps the remote repository and records every successful result in a timestamped cache that
 * expires after the app session duration.
 */
package com.valvalio.android.brarelia.domain.user

import com.valvalio.android.brarelia.Constants
import com.valvalio.android.brarelia.domain.base.TimestampedCache
import io.reactivex.Single

class UserFeatureCachedRepository(
        private val userFeatureRemoteRepository: UserFeatureRemoteRepository
) : UserFeatureRepository {
    private val userFeature = TimestampedCache<UserFeature>(DEFAULT_EXPIRY)

    override fun getFeature(): Single<UserFeature> {
        // Each call still goes to the remote repository; the cache is only written, on success,
        // and errors pass through unchanged.
        return userFeatureRemoteRepository.getFeature()
                .doOnSuccess {
                    userFeature.data = it
                }
    }

    companion object {
        private val DEFAULT_EXPIRY = Constants.APP_SESSION_DURATION
    }
}
