/*
 * Implements the rewards repository. Reads go to the injected data sources, the onboarding status
 * update goes to the network client, and every call is subscribed on the injected scheduler.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

import com.valvalio.android.brarelia.data.DataSource

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

class BrareliaRewardsRepositoryImpl(
    private val brareliaRewardsNetworkClient: BrareliaRewardsNetworkClient,
    private val onboardingStatusDataSource: DataSource<OnboardingStatusResponse>,
    private val appUrlDataSource: DataSource<AppUrlResponse>,
    private val dashboardUrlDataSource: DataSource<DashboardUrlResponse>,
    private val scheduler: Scheduler
) : BrareliaRewardsRepository {

    /**
     * subscribeOn moves the subscription, and therefore the data source's work, onto scheduler.
     * Callers still choose where results are observed.
     */
    override fun getOnboardingStatus(): Observable<OnboardingStatusResponse> =
        onboardingStatusDataSource.get()
            .subscribeOn(scheduler)

    /**
     * Goes straight to the network client, not through onboardingStatusDataSource. The Single
     * emits the server's reply to the PUT.
     */
    override fun updateOnboardingStatus(onboardingStatus: OnboardingStatus): Single<OnboardingStatusResponse> =
        brareliaRewardsNetworkClient.updateOnboardingStatus(onboardingStatus)
            .subscribeOn(scheduler)

    override fun getAppUrl(deviceType: String, deviceVersion: String): Observable<AppUrlResponse> =
        appUrlDataSource.get()
            .subscribeOn(scheduler)

    override fun getDashboardUrl(): Observable<DashboardUrlResponse> =
        dashboardUrlDataSource.get().subscribeOn(scheduler)
}
