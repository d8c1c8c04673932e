/*
 * Holds payment-method settings, an optional account-management URL and a nullable action list
 * that defaults to empty.
 */
package com.valvalio.android.brarelia.domain.payment

import com.valvalio.android.brarelia.domain.payment.PaymentsModel.Account

data class PaymentsProviderSettingsPanel(
    val paymentMethodsSettings: List<PaymentMethodSettings>,
    val manageAccountUrl: String?,
    val actions: List<Account.Action>? = emptyList()
)
