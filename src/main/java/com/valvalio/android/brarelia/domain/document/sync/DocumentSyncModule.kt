/*
 * Dagger module that builds the invoice and estimate sync clients from the injected Retrofit
 * instance.
 */
package com.valvalio.android.brarelia.domain.document.sync

import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class DocumentSyncModule {

    /**
     * Unscoped, so each injection creates a new Retrofit proxy.
     */
    @Provides
    fun provideInvoiceSyncNetworkClient(restAdapter: Retrofit): InvoiceSyncNetworkClient {
        return restAdapter.create(InvoiceSyncNetworkClient::class.java)
    }

    @Provides
    fun provideEstimateSyncNetworkClient(restAdapter: Retrofit): EstimateSyncNetworkClient {
        return restAdapter.create(EstimateSyncNetworkClient::class.java)
    }

}
