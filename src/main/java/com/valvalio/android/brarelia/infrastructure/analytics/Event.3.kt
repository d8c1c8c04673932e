package com.valvalio.android.brarelia.infrastructure.analytics

import java.util.Locale

/**
 * Sealed, so a when over Event must cover every subclass, and adding one breaks non-exhaustive
 * when expressions.
 */
sealed class Event {

    enum class UserLoginOutcome {
        Success, Fail, MalformedCredentials
    }
    class UserLogin(val outcome: UserLoginOutcome): Event()

    enum class UserRegistrationOutcome {
        Success, Fail
    }
    class UserRegistration(val outcome: UserRegistrationOutcome): Event()

    class ProcessedPaymentsEnabledInvoiceIssued(val invoice_id: Long, val processed_payments_enabled: Boolean): Event()

    enum class DocEditScreenOutcome {
        Save
    }



    sealed class MainTabClick: Event() {
        class ActivityFeed(val badged: Boolean): MainTabClick()
        class Payments(val source: String): MainTabClick()
    }

    sealed class EstimateStatusBarEvent(val estimateId: Long, val status: String) : Event() {
        class EstimateStatusBarClicked(estimateId: Long, status: String) : EstimateStatusBarEvent(estimateId, status)
        class EstimateStatusBarSelected(estimateId: Long, status: String) : EstimateStatusBarEvent(estimateId, status)
    }



    sealed class EstimateTabListViewed: Event() {
        /**
         * Singletons with no fields, so each reference is the same instance.
         */
        object EstimatePendingListViewed: EstimateTabListViewed()
        object EstimateApprovedListViewed: EstimateTabListViewed()
        object EstimateDeclinedListViewed: EstimateTabListViewed()
    }

    /**
     * Lowercase constant names, so name() yields "sms" and "email" with no conversion.
     */
    enum class DocumentSentMethod { sms, email }



    sealed class WorkOrderBIEvent(val docId: Long, val documentType: String?) : Event(){
        class WorkOrderButtonViewed(docId: Long, documentType: String) : WorkOrderBIEvent(docId, documentType)

        /**
         * Carries no document: docId is always 0 and documentType always null, which is why the
         * base allows a null documentType.
         */
        class WorkOrderDocumentEditTooltipViewed protected constructor(): WorkOrderBIEvent(0L, null)

        class WorkOrderButtonClicked(docId: Long, documentType: String) : WorkOrderBIEvent(docId, documentType)
        class WorkOrderSentButtonClicked(val method: DocumentSentMethod, docId: Long, documentType: String) : WorkOrderBIEvent(docId, documentType)
        class WorkOrderPrintButtonClicked(docId: Long, documentType: String) : WorkOrderBIEvent(docId, documentType)
        class WorkOrderSent(val method: DocumentSentMethod, docId: Long, documentType: String) : WorkOrderBIEvent(docId, documentType)
    }

    sealed class PaymentSignupReminderBIEvent: Event() {
        class PaymentSignupReminderViewed: PaymentSignupReminderBIEvent()
        class PaymentSignupReminderXClicked: PaymentSignupReminderBIEvent()
        class PaymentSignupReminderCtaClicked: PaymentSignupReminderBIEvent()

        /**
         * Only code inside this class can assign it, so readers must handle null.
         */
        var source: String? = null
            private set
    }

    enum class ViewStyle { COMPACT, EXPANDED }
    class ItemsListViewed(val viewStyle: ViewStyle) : Event()
    class ItemsListViewStyleChanged(val changedTo: ViewStyle) : Event()

    sealed class DocumentPreviewTypeBIEvent: Event() {
        class MobileViewSelected: DocumentPreviewTypeBIEvent()
        class DesktopViewSelected: DocumentPreviewTypeBIEvent()
    }

    sealed class PaymentToggle(
            val documentType: String,
            val documentId: Long?,
            val paymentMethod: String,
            val outcome: Outcome,
    ): Event() {
        enum class Outcome { On, Off }
        class Save(
                documentType: String,
                documentId: Long?,
                paymentMethod: String,
                outcome: PaymentToggle.Outcome,
        ): PaymentToggle(documentType, documentId, paymentMethod, outcome)
        class Click(
                documentType: String,
                documentId: Long?,
                paymentMethod: String,
                outcome: PaymentToggle.Outcome
        ): PaymentToggle(documentType, documentId, paymentMethod, outcome)
    }

    /**
     * The saved flag is fixed by the subclass, false for Click and true for Save, so callers
     * choose it only by picking the subclass. documentType is private and cannot be read from
     * outside.
     */
    sealed class PayPalPaymentToggle(
            private val documentType: String,
            val documentId: Long?,
            val paymentMethod: String,
            val outcome: Outcome,
            val saved: Boolean,
    ): Event() {
        enum class Outcome { On, Off }
        // Toggled on the edit screen but not saved yet
        class Click(
                documentType: String,
                documentId: Long?,
                paymentMethod: String,
                outcome: PayPalPaymentToggle.Outcome
        ): PayPalPaymentToggle(documentType, documentId, paymentMethod, outcome, false)
        /**
         * Passes saved = true, unlike Click.
         */
        class Save(
                documentType: String,
                documentId: Long?,
                paymentMethod: String,
                outcome: PayPalPaymentToggle.Outcome
        ): PayPalPaymentToggle(documentType, documentId, paymentMethod, outcome, true)
    }

    /**
     * Data class: two clicks with the same four fields are equal.
     */
    data class ActivityFeedItemClick(
        val actionName: String,
        val actionType: String,
        val documentId: Long?,
        val documentType: String?
    ) : Event() {
        enum class ActionType {
            PRIMARY, SECONDARY;
            /**
             * Lowercases with the device's default locale, so under it PRIMARY gives "primary" and
             * SECONDARY gives "secondary".
             */
            override fun toString(): String = super.toString().lowercase(Locale.getDefault())
        }
    }

    data class InvoiceSaved(
        val click: DocEditScreenOutcome,
        val invoiceId: Long,
        val processedPaymentsEnabled: Boolean,
        val amountType: String?,
    ): Event()

    data class DocumentSaved(
        val documentId: Long?,
        val documentType: String,
        val hasBillingAddress: Boolean,
        val hasServiceAddress: Boolean,
    ): Event()
}
