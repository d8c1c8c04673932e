package com.valvalio.android.brarelia.infrastructure.financing

import com.valvalio.android.brarelia.data.CachedDataSource
import com.valvalio.android.brarelia.data.InMemoryDataSource
import com.valvalio.android.brarelia.domain.financing.FinancingRepository
import com.valvalio.data.remote.domain.financing.FinancingNetworkClient
import com.valvalio.data.remote.domain.financing.RemoteFinancingDataSource
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * Dagger module that wires financing. Retrofit creates the network client, and the repository
 * reads through a CachedDataSource that pairs an in-memory Boolean source with the remote one.
 */
@Module
class FinancingModule {
    @Provides
    @JvmName("provideFinancingNetworkClient")
    internal fun provideFinancingNetworkClient(restAdapter: Retrofit): FinancingNetworkClient =
            restAdapter.create(FinancingNetworkClient::class.java)

    @Provides
    fun provideFinancingRepository(networkClient: FinancingNetworkClient): FinancingRepository =
        FinancingRepositoryImpl(CachedDataSource(inMemoryFinancingDataSource, RemoteFinancingDataSource(networkClient)))

    companion object {
        // Held in the companion so every repository this unscoped provider builds shares one
        // in-memory cache.
        private val inMemoryFinancingDataSource = InMemoryDataSource<Boolean>()
    }
}
