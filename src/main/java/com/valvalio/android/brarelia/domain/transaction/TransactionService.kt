/*
 * Contract for setting a document as payable on payment methods, each given with a Boolean flag,
 * signalling only completion or error.
 */
package com.valvalio.android.brarelia.domain.transaction

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import io.reactivex.Completable

interface TransactionService {

    fun setDocumentAsPayableOnPaymentMethods(
        document: Document,
        paymentMethods: Map<PaymentMethodViewModel, Boolean>): Completable
}
