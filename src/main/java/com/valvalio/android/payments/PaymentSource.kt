/*
 * Lists the places a payment flow can start from and maps each one to a fixed snake_case label
 * through toEventPropertyName. Being a Parcelable enum, a value can travel inside a Bundle or
 * Intent.
 */
package com.valvalio.android.payments

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class PaymentSource : Parcelable {
    EstimateToggle,
    InvoiceToggle,
    EstimateDepositSave,
    InvoiceDepositSave,
    EstimateEmailSend,
    InvoiceEmailSend,
    EstimatePaymentScheduleSave,
    InvoicePaymentScheduleSave,
    InvoicePayments,
    PaymentsTab,
    PaymentsIcon,
    ManualPayment,
    EstimateBanner,
    InvoiceBanner,
    EstimateEdit,
    InvoiceEdit,
    Homepage,
    Dashboard,
    DocPreviewScreen,
    PaymentListScreen,
    EstimateDepositAndScheduleSave,
    InvoiceDepositAndScheduleSave,
    ActivityFeed,
    Notifications,
    ListView,
    EmptyState,
    Unknown;

    /**
     * The when has no else branch, so a new constant will not compile until it gets a label here.
     * Labels are separate strings, so renaming a constant leaves its label unchanged.
     */
    fun toEventPropertyName(): String {
        return when (this) {
            EstimateToggle -> "estimate_toggle"
            InvoiceToggle -> "invoice_toggle"
            EstimateDepositSave -> "estimate_deposit_save"
            InvoiceDepositSave -> "invoice_deposit_save"
            EstimateEmailSend -> "estimate_email_send"
            InvoiceEmailSend -> "invoice_email_send"
            EstimatePaymentScheduleSave -> "estimate_payment_schedule_save"
            InvoicePaymentScheduleSave -> "invoice_payment_schedule_save"
            InvoicePayments -> "invoice_payments"
            // PaymentsTab is labelled settings, not payments_tab, so anything matching on the
            // label must use settings.
            PaymentsTab -> "settings"
            ManualPayment -> "manual_payment"
            EstimateBanner -> "estimate_banner"
            InvoiceBanner -> "invoice_banner"
            EstimateEdit -> "estimate_edit"
            InvoiceEdit -> "invoice_edit"
            Homepage -> "homepage"
            DocPreviewScreen -> "doc_preview"
            PaymentListScreen -> "payment_list"
            // Deposit-and-schedule labels shorten deposit to dep, e.g.
            // EstimateDepositAndScheduleSave gives estimate_dep_schedule_save.
            EstimateDepositAndScheduleSave -> "estimate_dep_schedule_save"
            InvoiceDepositAndScheduleSave -> "invoice_dep_schedule_save"
            PaymentsIcon -> "payments_icon"
            Dashboard -> "dashboard"
            ActivityFeed -> "activity_feed"
            Notifications -> "notifications"
            ListView -> "list_view"
            EmptyState -> "empty_state"
            Unknown -> "unknown"
        }
    }
}
