/*
 * Defines the contract for reading, adding and removing the payment options of a document
 * identified by its type and id. Results come back as RxJava Single and Completable.
 */
package com.valvalio.android.brarelia.domain.payment.options

import com.valvalio.android.brarelia.domain.document.DocumentType

import io.reactivex.Completable
import io.reactivex.Single

interface PaymentOptionsRepository {

    fun getPaymentOptions(documentType: DocumentType, documentId: Long): Single<List<PaymentOption>>

    fun createPaymentOption(documentType: DocumentType, documentId: Long, paymentsProviderId: Long, paymentMethodId: Long) : Completable

    fun deletePaymentOption(documentType: DocumentType, documentId: Long, paymentsProviderId: Long, paymentMethodId: Long): Completable
}
