/*
 * Contract for loading, recording and firing invoice transactions; get defaults forceNetwork to
 * false when callers omit it.
 */
package com.valvalio.android.brarelia.domain.transaction

import io.reactivex.Completable
import io.reactivex.Single

interface TransactionRepository {

    fun get(invoiceId: Long, forceNetwork: Boolean = false): Single<List<Transaction>>
    fun put(createTransaction: CreateTransaction): Completable
    fun update(actionLink: TransactionActionLink): Single<TransactionActionLink.ActionLinkMessage?>
}
