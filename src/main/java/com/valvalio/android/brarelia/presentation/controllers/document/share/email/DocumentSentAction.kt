/*
 * Runs once the document email send completes and records analytics about it. For invoices it
 * reports the credit card switch state, the enabled payment methods and whether any payment option
 * exists, and it adds an attribution event when one does. Every value is read through the
 * PaymentOptionsFunction that built it, so the fragment's view must still exist when this runs. It
 * then takes the current user and hands it to UserEmailFunction, subscribing for side effects
 * only, with errors passed to the fragment's error service.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.payment.options.PaymentOption
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.sideEffectOnlySubscribe
import io.reactivex.functions.Action

internal class DocumentSentAction(
    val paymentOptionsFunction: PaymentOptionsFunction,
    private val paymentOptions: List<PaymentOption>
) : Action {
    override fun run() {
        if (paymentOptionsFunction.sendDocument.fragment.documentType == DocumentType.Invoice) {
            // A hidden credit card switch means card payments are set up elsewhere
            val ccPaymentsOnTheEmail = if (paymentOptionsFunction.sendDocument.fragment.requireView().findViewById<FrameLayout>(R.id.creditCardSwitchLayout).isVisible) {
                if (paymentOptionsFunction.sendDocument.ccSwitchChecked) {
                    Event.InvoiceEmailSent.CcPaymentsToggledOn.ThisEmail
                } else {
                    Event.InvoiceEmailSent.CcPaymentsToggledOn.None
                }
            } else {
                Event.InvoiceEmailSent.CcPaymentsToggledOn.Somewhere
            }

            // Each option's method name maps to true, so duplicate names collapse to one key, and
            // an empty list gives an empty map.
            val paymentOptionsEnabled = paymentOptions.map { it.paymentsProviderAccountPaymentMethodName.value to true }.toMap()

            paymentOptionsFunction.sendDocument.fragment.analytics.sendEvent(
                Event.InvoiceEmailSent(
                    paymentOptionsFunction.sendDocument.fragment.documentId,
                    paymentOptionsEnabled,
                    ccPaymentsOnTheEmail
                )
            )

            val processedPaymentsEnabled = paymentOptions.isNotEmpty()

            paymentOptionsFunction.sendDocument.fragment.analytics.sendEvent(
                Event.ProcessedPaymentsEnabledInvoiceIssued(
                    paymentOptionsFunction.sendDocument.fragment.documentId,
                    processedPaymentsEnabled
                )
            )

            if (processedPaymentsEnabled) {
                paymentOptionsFunction.sendDocument.fragment.analytics.sendEvent(
                    Event.PaymentsInvoiceSentForAttribution(paymentOptionsFunction.sendDocument.fragment.documentId)
                )
            }
        }

        // firstElement takes only the first user emitted; if none arrives, flatMapCompletable
        // completes without calling UserEmailFunction.
        val emailSent = paymentOptionsFunction.sendDocument.fragment.userRepository.get().firstElement().flatMapCompletable(UserEmailFunction(this))

        emailSent.sideEffectOnlySubscribe(paymentOptionsFunction.sendDocument.fragment.errorService)
    }
}
