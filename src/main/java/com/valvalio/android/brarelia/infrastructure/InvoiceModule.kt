/*
 * Binds TransactionRepository to a TransactionCachedRepository that wraps the injected
 * TransactionRemoteRepository. Anything asking for the interface therefore receives the wrapper,
 * not the remote repository itself.
 */
package com.valvalio.android.brarelia.infrastructure

import com.valvalio.android.brarelia.domain.transaction.TransactionCachedRepository
import com.valvalio.android.brarelia.domain.transaction.TransactionRemoteRepository
import com.valvalio.android.brarelia.domain.transaction.TransactionRepository
import dagger.Module
import dagger.Provides

@Module
class InvoiceModule {

    @Provides
    fun provideTransactionRepository(remoteRepository: TransactionRemoteRepository): TransactionRepository =
            TransactionCachedRepository(remoteRepository)

}
