/*
 * Implements PaymentOptionsRepository by passing every call unchanged to the repository given to
 * the constructor. It holds no state and stores no results, so each get, create or delete reaches
 * the wrapped repository, and its Single or Completable is returned as is.
 */
package com.valvalio.android.brarelia.domain.payment.options

import com.valvalio.android.brarelia.domain.document.DocumentType

import io.reactivex.Completable
import io.reactivex.Single

class PaymentOptionsCachedRepository(private val remoteRepository: PaymentOptionsRepository) : PaymentOptionsRepository {

    /**
     * Repeated calls each go to the wrapped repository again, and no earlier list is reused.
     */
    override fun getPaymentOptions(documentType: DocumentType, documentId: Long): Single<List<PaymentOption>> {
        return remoteRepository.getPaymentOptions(documentType, documentId)
    }

    override fun createPaymentOption(documentType: DocumentType, documentId: Long, paymentsProviderId: Long, paymentMethodId: Long): Completable {
        return remoteRepository.createPaymentOption(documentType, documentId, paymentsProviderId, paymentMethodId)
    }

    override fun deletePaymentOption(documentType: DocumentType, documentId: Long, paymentsProviderId: Long, paymentMethodId: Long): Completable {
        return remoteRepository.deletePaymentOption(documentType, documentId, paymentsProviderId, paymentMethodId)
    }
}
