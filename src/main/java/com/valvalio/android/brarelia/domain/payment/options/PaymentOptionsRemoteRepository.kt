/*
 * Reads, creates and deletes a document's payment options over HTTP through a Retrofit-generated
 * PaymentOptionsNetwork. It turns the document type into a path segment and the ids into request
 * bodies.
 */
package com.valvalio.android.brarelia.domain.payment.options

import com.valvalio.android.brarelia.domain.document.DocumentType

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.Retrofit

class PaymentOptionsRemoteRepository(restAdapter: Retrofit) : PaymentOptionsRepository {
    private val networkClient = restAdapter.create(PaymentOptionsNetwork::class.java)

    override fun getPaymentOptions(documentType: DocumentType, documentId: Long): Single<List<PaymentOption>> {
        // A document id of -1 returns an empty list at once and makes no request. Any other id,
        // including 0, goes to the server.
        if (documentId == -1L) {
            return Single.just(emptyList())
        }

        return networkClient.getPaymentOptions(documentType.toPath(), documentId)
            .map { it.document.paymentOptions }
    }

    override fun createPaymentOption(documentType: DocumentType, documentId: Long, paymentsProviderId: Long, paymentMethodId: Long): Completable {
        // Creation nests the provider and method ids inside a paymentOption wrapper, while
        // deletion below sends the same pair unwrapped.
        return networkClient.createPaymentOption(documentType.toPath(), documentId,
                RemotePaymentOptionCreationBody(RemotePaymentOptionBody(paymentsProviderId, paymentMethodId)))
    }

    override fun deletePaymentOption(documentType: DocumentType, documentId: Long, paymentsProviderId: Long, paymentMethodId: Long): Completable {
        return networkClient.deletePaymentOption(documentType.toPath(), documentId, RemotePaymentOptionBody(paymentsProviderId, paymentMethodId))
    }
}
