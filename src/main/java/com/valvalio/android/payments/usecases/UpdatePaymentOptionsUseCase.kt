/*
 * Brings a document's payment options in line with a wanted payable state for one account payment
 * method, and reports any change to analytics. The data-object overload unpacks its fields into
 * the main execute. That method reads the document's current options, checks whether the method is
 * already active, and only then creates or deletes one option through the repository. No event is
 * sent when nothing changes.
 */
package com.valvalio.android.payments.usecases

import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import io.reactivex.Completable
import io.reactivex.Scheduler
import javax.inject.Inject
import unnamed.autoRetry

class UpdatePaymentOptionsUseCase @Inject constructor(
    private val paymentOptionsRepository: PaymentOptionsRepository,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val bgScheduler: Scheduler
) {
    fun execute(documentType: DocumentType, documentId: Long, data: UpdatePaymentOptionsData): Completable =
        execute(documentType, documentId, data.payable, data.accountPaymentMethodId, data.paymentProviderId, data.paymentMethodName)

    fun execute(
        documentType: DocumentType,
        documentId: Long,
        payable: Boolean,
        accountPaymentMethodId: Long?,
        paymentProviderId: Long,
        paymentMethodName: NamedPaymentMethod
    ): Completable {
        // Sends the same details under two event types, with outcome On after a create and Off
        // after a delete.
        fun sendEvent(success: Boolean) {
            analyticsTrackingService.sendEvent(Event.PaymentToggle.Save(
                documentType = documentType.toEventPropertyName(),
                documentId = documentId,
                paymentMethod = paymentMethodName.toEventPropertyName(),
                outcome = if (success) Event.PaymentToggle.Outcome.On else Event.PaymentToggle.Outcome.Off
            ))
            analyticsTrackingService.sendEvent(Event.PayPalPaymentToggle.Save(
                documentType = documentType.toEventPropertyName(),
                documentId = documentId,
                paymentMethod = paymentMethodName.toEventPropertyName(),
                outcome = if (success) Event.PayPalPaymentToggle.Outcome.On else Event.PayPalPaymentToggle.Outcome.Off
            ))
        }

        // Runs only when the method is active but payable is false; events fire on completion, so
        // a failed delete reports nothing.
        val deletePaymentOptions: (Long) -> Completable = {
            paymentOptionsRepository.deletePaymentOption(documentType, documentId, paymentProviderId, it)
                .doOnComplete { sendEvent(false) }
        }

        // Used for turning the method on; both subscription and downstream work run on
        // bgScheduler, with autoRetry between them.
        val createPaymentOptions: (Long) -> Completable = {
            paymentOptionsRepository.createPaymentOption(documentType, documentId, paymentProviderId, it)
                .doOnComplete { sendEvent(true) }
                .subscribeOn(bgScheduler)
                .autoRetry()
                .observeOn(bgScheduler)
        }

        // Without an account payment method id the repository is never called and no event is
        // sent.
        return if (accountPaymentMethodId == null) {
            Completable.complete()
        } else {
            paymentOptionsRepository
                .getPaymentOptions(documentType, documentId)
                .flatMapCompletable { paymentOptions ->
                    val isActive = paymentOptions.any { it.paymentsProviderAccountPaymentMethodId == accountPaymentMethodId }
                    // Example: payable is true and an option already carries id 7 for
                    // accountPaymentMethodId 7, so nothing changes; with no such option a create
                    // follows.
                    if (isActive == payable) Completable.complete()
                    else if (payable) createPaymentOptions(accountPaymentMethodId)
                    else deletePaymentOptions(accountPaymentMethodId)
                }
        }
    }
}
