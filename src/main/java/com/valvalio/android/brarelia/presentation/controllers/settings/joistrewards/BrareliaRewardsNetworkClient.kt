/*
 * Retrofit interface for the rewards endpoints: reading and updating onboarding status, and
 * fetching the app URL and dashboard URL. Each call returns a Single that emits one parsed
 * response or an error.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface BrareliaRewardsNetworkClient {

    /**
     * Paths begin with "/", so Retrofit resolves them from the host root of the base URL. The
     * %user_id% segment is part of the path as written.
     */
    @GET("/api/v8/%user_id%/rewards/onboarding_status")
    fun getOnboardingStatus(): Single<OnboardingStatusResponse>

    @PUT("/api/v8/%user_id%/rewards/onboarding_status")
    fun updateOnboardingStatus(@Body onboardingStatus: OnboardingStatus): Single<OnboardingStatusResponse>

    @GET("/api/v8/%user_id%/rewards/app_url")
    fun getAppUrl(@Query("device_type") deviceType: String, @Query("device_version") deviceVersion: String): Single<AppUrlResponse>

    @GET("/api/v8/%user_id%/rewards/dashboard_url")
    fun getDashboardUrl(): Single<DashboardUrlResponse>

}
