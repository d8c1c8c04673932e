/*
 * Dagger module that binds TermsOfServiceRepository to a remote implementation built from the
 * injected Retrofit instance, creating a new one on each injection.
 */
package com.valvalio.android.brarelia.infrastructure

import com.valvalio.android.brarelia.domain.tos.TermsOfServiceRemoteRepository
import com.valvalio.android.brarelia.domain.tos.TermsOfServiceRepository

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
class TermsOfServiceModule {

    @Provides
    fun providesTosRepository(
        restAdapter: Retrofit)
            : TermsOfServiceRepository {
        return TermsOfServiceRemoteRepository(restAdapter)
    }
}
