/*
 * Dagger module providing the payments provider account repository as a cached repository wrapping
 * a remote one built from the injected Retrofit instance.
 */
package com.valvalio.android.brarelia.domain

import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountCachedRepository
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRemoteRepository
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class LegacyPaymentModule {
	@Provides
	fun providesPaymentsProviderAccountRepository(restAdapter: Retrofit):
			PaymentsProviderAccountRepository {

		return PaymentsProviderAccountCachedRepository(
				PaymentsProviderAccountRemoteRepository(restAdapter)
		)
	}

}
