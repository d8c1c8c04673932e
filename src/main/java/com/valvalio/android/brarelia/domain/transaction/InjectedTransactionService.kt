/*
 * Marks a document as payable or not payable on each given payment method. It runs one
 * payment-options update per map entry and merges the results into a single Completable.
 */
package com.valvalio.android.brarelia.domain.transaction

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsUseCase
import io.reactivex.Completable
import io.reactivex.rxkotlin.toObservable
import javax.inject.Inject

class InjectedTransactionService
@Inject constructor(private val updatePaymentOptionsUseCase: UpdatePaymentOptionsUseCase) :
    TransactionService {
  override fun setDocumentAsPayableOnPaymentMethods(
      document: Document,
      paymentMethods: Map<PaymentMethodViewModel, Boolean>
  ): Completable = paymentMethods.entries.toObservable().flatMapCompletable {
    updatePaymentOptionsUseCase.execute(
        document.documentType,
        document.id,
        it.value,
        it.key.accountPaymentMethodId,
        it.key.paymentProviderId,
        it.key.name)
  }
}
