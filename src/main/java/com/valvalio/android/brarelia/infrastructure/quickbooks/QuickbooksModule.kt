/*
 * Supplies the QuickBooks sync repository to Dagger. One network client is created from the
 * injected Retrofit. The repository uses it directly, and it also backs a remote status source and
 * a remote settings source. Each remote source is paired in a CachedDataSource with an in-memory
 * source held in the companion object. So every repository this module provides gets new
 * CachedDataSource wrappers around the same two in-memory stores.
 */
package com.valvalio.android.brarelia.infrastructure.quickbooks

import com.valvalio.android.brarelia.data.CachedDataSource
import com.valvalio.android.brarelia.data.InMemoryDataSource
import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository
import com.valvalio.android.brarelia.domain.quickbooks.QbSettings
import com.valvalio.android.brarelia.domain.quickbooks.QbStatus
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksSyncRepository
import com.valvalio.data.remote.domain.quickbooks.QuickbooksSyncNetworkClient
import com.valvalio.data.remote.domain.quickbooks.RemoteSettingsDataSource
import com.valvalio.data.remote.domain.quickbooks.RemoteSyncStatusDataSource
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import retrofit2.Retrofit

@Module
class QuickbooksModule {
    @Provides
    fun provideQuickbooksSyncRepository(restAdapter: Retrofit, billingFeatureRepository: BillingFeatureRepository, scheduler: Scheduler): QuickbooksSyncRepository {
        // One client instance is shared by both remote sources and the repository, so all of them
        // use the injected Retrofit's base URL and converters.
        val quickbooksSyncNetworkClient = restAdapter.create(QuickbooksSyncNetworkClient::class.java)

        return QuickbooksSyncRepositoryImpl(
            quickbooksSyncNetworkClient,
            CachedDataSource(inMemorySyncStatusDataSource, RemoteSyncStatusDataSource(quickbooksSyncNetworkClient)),
            CachedDataSource(inMemorySettingsDataSource, RemoteSettingsDataSource(quickbooksSyncNetworkClient)),
            billingFeatureRepository,
            scheduler
        )
    }

    companion object {
        // Shared across all provided repositories so cached values survive re-creation
        private val inMemorySyncStatusDataSource = InMemoryDataSource<QbStatus>()
        private val inMemorySettingsDataSource = InMemoryDataSource<QbSettings>()
    }
}
