/*
 * Dagger module that provides BillingFeatureRepository as a cached repository wrapped around the
 * remote one. Injected code therefore goes through the cache layer, which uses the preference
 * store and Gson.
 */
package com.valvalio.android.brarelia.domain.billing

import com.google.gson.Gson
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class BillingModule {

    /**
     * This provider has no scope annotation, so Dagger builds a new instance for each injection.
     */
    @Provides
    fun provideBillingRepository(
        gson: Gson,
        preferenceStore: PreferenceStore,
        restAdapter: Retrofit
    ): BillingFeatureRepository =
        BillingFeatureCachedRepository(
            preferenceStore,
            gson,
            BillingFeatureRemoteRepository(restAdapter)
        )
}
