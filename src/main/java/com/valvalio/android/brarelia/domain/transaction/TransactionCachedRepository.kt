/*
 * Keeps each invoice's transaction list in memory in front of the remote repository. A read
 * returns the stored list unless forceNetwork is set or the entry holds no data; otherwise it
 * fetches remotely and stores the result on success. Recording a payment invalidates that
 * invoice's entry, and action-link updates pass straight through without touching the cache.
 */
package com.valvalio.android.brarelia.domain.transaction

import com.valvalio.android.brarelia.Constants
import com.valvalio.android.brarelia.domain.base.TimestampedCache

import io.reactivex.Completable
import io.reactivex.Single

class TransactionCachedRepository(
    private val remoteRepository: TransactionRemoteRepository
) : TransactionRepository {

    private val transactionListResponse = linkedMapOf<Long, TimestampedCache<List<Transaction>>>()

    override fun get(invoiceId: Long, forceNetwork: Boolean): Single<List<Transaction>> {
        val data = transactionListResponse[invoiceId]?.data
        return if (!forceNetwork && data != null)
            Single.just(data)
        else
            remoteRepository.get(invoiceId)
                .doOnSuccess {
                    // A new TimestampedCache built with DEFAULT_EXPIRY replaces any earlier entry
                    // before the list is stored in it.
                    transactionListResponse[invoiceId] = TimestampedCache(DEFAULT_EXPIRY)
                    transactionListResponse[invoiceId]?.data = it
                }
    }

    override fun put(createTransaction: CreateTransaction): Completable {
        val invoiceId = createTransaction.invoiceId
        // This runs as soon as put is called, before the returned Completable is subscribed and
        // whether or not the request later fails.
        transactionListResponse[invoiceId]?.invalidate()
        return remoteRepository.put(createTransaction)
    }

    override fun update(actionLink: TransactionActionLink): Single<TransactionActionLink.ActionLinkMessage?> {
        return remoteRepository.update(actionLink)
    }

    companion object {
        private val DEFAULT_EXPIRY = Constants.PAGE_VISIT_DURATION
    }
}
