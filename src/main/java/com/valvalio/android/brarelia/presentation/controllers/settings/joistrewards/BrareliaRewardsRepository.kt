/*
 * Contract for rewards data: reads are exposed as Observables, while the onboarding status update
 * is a one-shot Single.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

import io.reactivex.Observable
import io.reactivex.Single

interface BrareliaRewardsRepository {

    fun getOnboardingStatus(): Observable<OnboardingStatusResponse>

    fun updateOnboardingStatus(onboardingStatus: OnboardingStatus): Single<OnboardingStatusResponse>

    fun getAppUrl(deviceType: String, deviceVersion: String): Observable<AppUrlResponse>

    fun getDashboardUrl(): Observable<DashboardUrlResponse>

}
