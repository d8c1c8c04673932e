/*
 * Given the loaded payment options, sends the fragment's document by email and, only when that
 * send completes, runs DocumentSentAction with the same options. emailMessage must already be set,
 * since it is force-unwrapped.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import com.valvalio.android.brarelia.domain.payment.options.PaymentOption
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal class PaymentOptionsFunction(val sendDocument: SendDocumentLambda) :
    Function<List<PaymentOption>, CompletableSource> {
    override fun apply(paymentOptions: List<PaymentOption>): CompletableSource {
        return sendDocument.fragment.documentShareRepository.sendDocumentEmail(
            sendDocument.fragment.documentId,
            sendDocument.fragment.emailMessage!!
        )
            .doOnComplete(DocumentSentAction(this, paymentOptions))
    }

}
