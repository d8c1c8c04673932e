/*
 * Fetches features over the network through a Retrofit client and unwraps the response body to its
 * features field.
 */
package com.valvalio.android.brarelia.domain.user

import io.reactivex.Single
import retrofit2.Retrofit

class UserFeatureRemoteRepository(restAdapter: Retrofit) : UserFeatureRepository {
    /**
     * The Retrofit client is built once when the repository is constructed.
     */
    private val userFeatureNetworkClient: UserFeatureNetworkClient = restAdapter.create(UserFeatureNetworkClient::class.java)

    override fun getFeature(): Single<UserFeature> {
        return userFeatureNetworkClient.getFeatures()
                .map { it.features }
    }
}
