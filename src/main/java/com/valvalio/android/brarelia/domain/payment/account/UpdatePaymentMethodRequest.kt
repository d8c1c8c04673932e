/*
 * Builds the body for the payment-method PUT. The single default flag is wrapped in an account
 * object and a method object, so it sits two levels deep in the serialised request.
 */
package com.valvalio.android.brarelia.domain.payment.account

class UpdatePaymentMethodRequest(
        val paymentsProviderAccount: PaymentsProviderAccount) {

    companion object {

        fun create(settingDefaultOn: Boolean): UpdatePaymentMethodRequest {
            return UpdatePaymentMethodRequest(
                    PaymentsProviderAccount(
                            PaymentMethod(settingDefaultOn)))
        }
    }

    class PaymentsProviderAccount(val paymentMethod: PaymentMethod)

    class PaymentMethod(val settingDefaultOn: Boolean) : Any()
}
