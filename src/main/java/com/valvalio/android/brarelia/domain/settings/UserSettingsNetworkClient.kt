/*
 * Retrofit interface that reads and replaces the user settings at one v7 path, each wrapped in
 * ResourceEnvelope.
 */
package com.valvalio.android.brarelia.domain.settings

import com.valvalio.android.brarelia.infrastructure.networking.ResourceEnvelope
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface UserSettingsNetworkClient {
    @GET("/api/v7/%user_id%/user_settings")
    fun getUserSettings(): Single<ResourceEnvelope<UserSettings>>

    /**
     * Sends the whole envelope as the request body and returns the server's copy.
     */
    @PUT("/api/v7/%user_id%/user_settings")
    fun updateUserSettings(@Body userSettings: ResourceEnvelope<UserSettings>): Single<ResourceEnvelope<UserSettings>>
}
