/*
 * Retrofit endpoint that fetches the current user's features as a single response.
 */
package com.valvalio.android.brarelia.domain.user

import io.reactivex.Single
import retrofit2.http.GET

interface UserFeatureNetworkClient {
    @GET("/api/v7/%user_id%/users/features")
    fun getFeatures(): Single<GetFeaturesResponse>
}
