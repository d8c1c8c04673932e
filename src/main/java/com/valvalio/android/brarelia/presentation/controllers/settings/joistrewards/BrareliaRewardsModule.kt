/*
 * Dagger module that builds the rewards repository. It creates the Retrofit network client and
 * wraps each of the three remote data sources in a CachedDataSource together with an in-memory
 * source. It then passes those sources, the client and the scheduler to
 * BrareliaRewardsRepositoryImpl.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

import com.valvalio.android.brarelia.data.CachedDataSource
import com.valvalio.android.brarelia.data.InMemoryDataSource

import dagger.Module
import dagger.Provides

import io.reactivex.Scheduler

import retrofit2.Retrofit

@Module
class BrareliaRewardsModule {

    @Provides
    fun provideBrareliaRewardsRepository(
        restAdapter: Retrofit,
        scheduler: Scheduler
    ): BrareliaRewardsRepository {
        // One client instance backs all three remote sources and the repository's direct update
        // call.
        val brareliaRewardsNetworkClient = restAdapter.create(BrareliaRewardsNetworkClient::class.java)

        // The type argument has to match both the in-memory source and the remote source it is
        // paired with.
        val onboardingStatusDataSource =
            CachedDataSource<OnboardingStatusResponse>(
                inMemoryOnboardingStatusDataSource,
                RemoteOnboardingStatusDataSource(brareliaRewardsNetworkClient)
            )

        val appUrlDataSource =
            CachedDataSource<AppUrlResponse>(
                inMemoryAppUrlDataSource,
                RemoteAppUrlDataSource(brareliaRewardsNetworkClient)
            )

        val dashboardUrlDataSource =
            CachedDataSource<DashboardUrlResponse>(
                inMemoryDashboardUrlDataSource,
                RemoteDashboardUrlDataSource(brareliaRewardsNetworkClient)
            )
        return BrareliaRewardsRepositoryImpl(
            brareliaRewardsNetworkClient,
            onboardingStatusDataSource,
            appUrlDataSource,
            dashboardUrlDataSource,
            scheduler
        )
    }

    /**
     * These are held in the companion object, so cached values outlive any single provider call.
     * Every repository this module provides is built on the same three in-memory sources rather
     * than on fresh, empty ones.
     */
    companion object {
        private val inMemoryOnboardingStatusDataSource = InMemoryDataSource<OnboardingStatusResponse>()
        private val inMemoryAppUrlDataSource = InMemoryDataSource<AppUrlResponse>()
        private val inMemoryDashboardUrlDataSource = InMemoryDataSource<DashboardUrlResponse>()
    }
}
