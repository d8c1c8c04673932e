/*
 * Describes one payment option on an invoice or estimate, pairing a payments provider with one of
 * its account's payment methods; Gson reads the document id from either invoice_id or estimate_id.
 */
package com.valvalio.android.brarelia.domain.payment.options

import com.google.gson.annotations.SerializedName
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod

data class PaymentOption(
        @SerializedName(value = "invoice_id", alternate = ["estimate_id"]) val documentId : Long,
        val id: Long,
        val paymentsProviderAccountPaymentMethodId: Long,
        val paymentsProviderAccountPaymentMethodLabel: String,
        val paymentsProviderAccountPaymentMethodName: NamedPaymentMethod = NamedPaymentMethod.UNKNOWN,
        val paymentsProviderApiKey: String,
        val paymentsProviderId: Long)
