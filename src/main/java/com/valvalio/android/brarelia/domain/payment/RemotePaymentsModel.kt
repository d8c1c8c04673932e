/*
 * Describes payment provider data as received from the server: a provider with its payment
 * methods, fee rates and refund windows, and an optional account holding the user's own methods,
 * settings and actions. Several fields declare defaults such as UNKNOWN, zero or empty text, or
 * are nullable, so code reading them must handle those fallbacks.
 */
package com.valvalio.android.brarelia.domain.payment

import java.math.BigDecimal

import org.joda.time.DateTime

//region Remote Models
class RemotePaymentsModel(
        val id: Long,
        val name: PaymentsProviderName,
        val label: String,
        val paymentMethods: List<RemotePaymentMethod>,
        val account: RemoteAccount? = null,
        val supportedCurrencies: List<String>
) {
    /**
     * Null by default on the provider. Status falls back to UNKNOWN, and settings, when present,
     * maps each named payment method to its account setting.
     */
    class RemoteAccount(val id: Long,
                        val status: PaymentsModel.Account.Status = PaymentsModel.Account.Status.UNKNOWN,
                        val currencyCode: String? = null,
                        val createdAt: DateTime,
                        val userManagementUrl: String,
                        val paymentMethods: List<RemoteAccountPaymentMethod>,
                        val settings: Map<NamedPaymentMethod, PaymentsModel.Account.Setting>? = null,
                        val canTransact: Boolean? = null,
                        val actions: List<PaymentsModel.Account.Action>? = null,
                        val riskHold: Boolean? = null,
                        val paypalEmail: String? = null,
                        val merchantId: String? = null,
                        val externalAccountId: Long? = null) {
        /**
         * settingDocumentToggleDefaultOn matches the field of the same name sent in
         * UpdateSettingsRequest.PaymentMethod.
         */
        class RemoteAccountPaymentMethod(
                val id: Long,
                val paymentMethodName: NamedPaymentMethod = NamedPaymentMethod.UNKNOWN,
                val paymentMethodLabel: String,
                val settingDocumentToggleDefaultOn: Boolean = false
        )
    }

    class RemotePaymentMethod(
            val name: NamedPaymentMethod = NamedPaymentMethod.UNKNOWN,
            val label: String,
            val index: Int,
            val rates: Rate,
            val refundWindow: RefundWindow
    ) {
        /**
         * Both bounds default to zero, and nothing checks that min stays at or below max.
         */
        class RefundWindow(
                val max: Int = 0,
                val min: Int = 0
        )

        /**
         * variableFeePercent defaults to zero, while fixedFeeCents and maxFeeCents stay null when
         * not given, so each fee part may be missing on its own.
         */
        class Rate(
                val localizedLabel: String? = "",
                val variableFeePercent: BigDecimal = BigDecimal.ZERO,
                val fixedFeeCents: Int? = null,
                val maxFeeCents: Int? = null,
                val value: String? = ""
        )
    }
}
//endregion
