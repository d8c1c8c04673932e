package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.payment.options.PaymentOption
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.sideEffectOnlySubscribe
import io.reactivex.functions.Action

/**
 * Runs only when the send completes, so a failed send reports no events.
 */
internal class DocumentSentAction(
    val parent: PaymentOptionsFunction,
    private val paymentOptions: List<PaymentOption>
) : Action {
    override fun run() {
        if (parent.parent.parent.documentType == DocumentType.Invoice) {
            // A hidden credit card switch means card payments are set up elsewhere
            val ccPaymentsOnTheEmail = if (parent.parent.parent.requireView().findViewById<FrameLayout>(R.id.creditCardSwitchLayout).isVisible) {
                if (parent.parent.ccSwitchChecked) {
                    Event.InvoiceEmailSent.CcPaymentsToggledOn.ThisEmail
                } else {
                    Event.InvoiceEmailSent.CcPaymentsToggledOn.None
                }
            } else {
                Event.InvoiceEmailSent.CcPaymentsToggledOn.Somewhere
            }

            // Maps each method name to true. Options with the same name collapse into one key.
            val paymentOptionsEnabled = paymentOptions.map { it.paymentsProviderAccountPaymentMethodName.value to true }.toMap()

            parent.parent.parent.analytics.sendEvent(
                Event.InvoiceEmailSent(
                    parent.parent.parent.documentId,
                    paymentOptionsEnabled,
                    ccPaymentsOnTheEmail
                )
            )

            // An empty options list reports processed payments as disabled and skips the
            // attribution event.
            val processedPaymentsEnabled = paymentOptions.isNotEmpty()

            parent.parent.parent.analytics.sendEvent(
                Event.ProcessedPaymentsEnabledInvoiceIssued(
                    parent.parent.parent.documentId,
                    processedPaymentsEnabled
                )
            )

            if (processedPaymentsEnabled) {
                parent.parent.parent.analytics.sendEvent(
                    Event.PaymentsInvoiceSentForAttribution(parent.parent.parent.documentId)
                )
            }
        }

        // Uses only the first user emitted. If none is emitted, DocumentEmailSent is never sent.
        // This subscription is separate from the send, and its errors go to errorService.
        val emailSent = parent.parent.parent.userRepository.get().firstElement().flatMapCompletable(UserEmailFunction(this))

        emailSent.sideEffectOnlySubscribe(parent.parent.parent.errorService)
    }
}
