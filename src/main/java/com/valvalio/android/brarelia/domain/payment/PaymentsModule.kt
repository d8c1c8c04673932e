/*
 * Dagger module that builds each payment repository by wrapping a Retrofit-backed remote
 * repository in a cached repository, so callers get the caching layer, which delegates to the
 * remote one.
 */
package com.valvalio.android.brarelia.domain.payment

import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsCachedRepository
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRemoteRepository
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
class PaymentsModule {

    @Provides
    fun providesPaymentsRepository(restAdapter: Retrofit): PaymentsRepository {
        val remote = PaymentsRemoteRepository(
            restAdapter
        )
        // The provider has no scope annotation, so every injection creates a new remote and cache
        // pair.
        return PaymentsCachedRepository(remote)
    }

    @Provides
    fun createPaymentOptionsRepository(restAdapter: Retrofit): PaymentOptionsRepository {
        val remote = PaymentOptionsRemoteRepository(
            restAdapter
        )
        return PaymentOptionsCachedRepository(remote)
    }
}
