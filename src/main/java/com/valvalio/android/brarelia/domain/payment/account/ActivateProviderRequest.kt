/*
 * Builds the request to activate a payments provider for one currency, recording the source screen
 * and each payment method's default toggle state.
 */
package com.valvalio.android.brarelia.domain.payment.account

import com.google.gson.annotations.SerializedName

class ActivateProviderRequest(
    val paymentsProviderId: Long,
    val currencyCode: String,
    @SerializedName("payment_methods") val paymentMethods: List<PaymentMethod> = emptyList(),
    val sourceScreen: String) {

    class PaymentMethod(
        val name: String,
        val settingDocumentToggleDefaultOn: Boolean
    )
}
