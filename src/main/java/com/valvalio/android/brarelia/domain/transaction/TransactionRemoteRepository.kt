/*
 * Fetches, records and fires invoice transactions through a Retrofit client built once from the
 * injected adapter. Fetched lists are sorted and tagged with their invoice id, and manual payments
 * are wrapped in an envelope. Action links are checked against baseUrl, dispatched by HTTP method,
 * and their reply is reduced to an optional title-and-body message.
 */
package com.valvalio.android.brarelia.domain.transaction

import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import retrofit2.Retrofit

class TransactionRemoteRepository @Inject constructor(
    private val restAdapter: Retrofit,
    private val baseUrl: String
) : TransactionRepository {

    private val transactionNetworkClient = restAdapter.create(TransactionNetworkClient::class.java)

    override fun get(invoiceId: Long, forceNetwork: Boolean): Single<List<Transaction>> =
        transactionNetworkClient.getTransactions(invoiceId)
            .map {
                // Sorts by createdAt, largest first, then writes the requested invoiceId into each
                // transaction in place, since apply returns the same object.
                it.invoice.transactions
                    .sortedByDescending { it.createdAt }
                    .map {
                        it.apply {
                            this.invoiceId = invoiceId
                        }
                    }
            }

    /**
     * Sets source to MANUAL on the caller's own CreateTransaction before sending it, so the passed
     * object is changed as well.
     */
    override fun put(createTransaction: CreateTransaction): Completable =
        transactionNetworkClient
            .recordManualPaymentTransaction(
                createTransaction.invoiceId,
                TransactionNetworkClient.ManualPaymentTransactionEnvelope(
                    createTransaction.apply { this.source = Transaction.TransactionSource.MANUAL })
            )

    override fun update(actionLink: TransactionActionLink): Single<TransactionActionLink.ActionLinkMessage?> {

        // Invalid links throw when update is called, before any Single exists, not through the
        // Single's error channel; GET and UNKNOWN methods below fail the same way.
        val href = actionLink.href ?: throw IllegalArgumentException(
            "Action Link must have an href parameter to fire.")

        val hrefAsString = href.toString()

        // Only hrefs whose text begins with baseUrl are accepted, and the full href string, not a
        // relative path, goes to the client.
        if (!hrefAsString.startsWith(baseUrl)) {
            throw IllegalArgumentException(
                "Action Links targeting arbitrary hosts are not supported: must be based on '$baseUrl', but was '$href'.")
        }

        val path = href.toString()

        return when (actionLink.method) {
            TransactionActionLink.Method.POST -> transactionNetworkClient.postActionLink(path, actionLink.data)
            TransactionActionLink.Method.PUT -> transactionNetworkClient.putActionLink(path, actionLink.data)
            TransactionActionLink.Method.DELETE -> transactionNetworkClient.deleteActionLInk(path, actionLink.data)

            TransactionActionLink.Method.GET -> throw IllegalArgumentException(
                "GET action links are not to be used as a remote mutation action link.")

            TransactionActionLink.Method.UNKNOWN -> throw IllegalArgumentException(
                "Brarelia Android only supports ${TransactionActionLink.Method.values().joinToString(
                    "/") { "" }} action links for now ('${actionLink.method}' was specified).  Arbitrary HTTP verbs will come in a later release.")
        }.map {
            // Keeps only the first component of the response; a missing message yields null rather
            // than an empty message.
            val (message) = it

            if (message != null) {
                TransactionActionLink.ActionLinkMessage(
                    title = message.title,
                    body = message.body)
            } else null
        }
    }
}
