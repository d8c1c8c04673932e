/*
 * Flattens payment providers into one row per payment method, adding account-side ids where the
 * caller's account data has them. The builder matches accounts to providers by id, and account
 * methods to provider methods by name. isOnBoarded reads the two ids that this matching fills.
 */
package com.valvalio.android.payments.usecases

import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName

data class PaymentMethodViewModel(
    val index: Int,
    val name: NamedPaymentMethod,
    val label: String,
    val rates: PaymentsModel.PaymentMethod.Rate,
    val paymentProviderId: Long,
    val paymentsProviderName: PaymentsProviderName,
    val supportedCurrencies: List<String>,
    val paymentsProviderAccountId: Long?,
    val paymentAccountCurrencyCode: String?,
    val accountPaymentMethodId: Long?,
    val settingDocumentToggleDefaultOn: Boolean,
) {
    companion object {
        /**
         * Rows follow provider order, then each provider's method order. A provider without a
         * matching account still yields its rows, with account fields null and the toggle false.
         */
        fun from(
            paymentsProviders: List<PaymentsModel>,
            accounts: List<PaymentsModel>,
        ): List<PaymentMethodViewModel> {
            return paymentsProviders.flatMap { paymentsProvider ->
                val accountPaymentMethods =
                    accounts.find { it.id == paymentsProvider.id }?.account?.paymentMethod ?: listOf()
                // index restarts at 0 for each provider, so two providers with two methods each
                // give 0, 1, 0, 1.
                paymentsProvider.paymentMethods.mapIndexed { i, model ->
                    PaymentMethodViewModel(
                        index = i,
                        name = model.name,
                        label = model.label,
                        rates = model.rates,
                        paymentProviderId = paymentsProvider.id,
                        paymentsProviderName = paymentsProvider.name,
                        supportedCurrencies = paymentsProvider.supportedCurrencies,
                        paymentsProviderAccountId = accounts.find { it.id == paymentsProvider.id }?.account?.id,
                        paymentAccountCurrencyCode = accounts.find { it.id == paymentsProvider.id }?.account?.currencyCode,
                        accountPaymentMethodId = accountPaymentMethods.find {
                            // find keeps the first account method with this name; no match leaves
                            // the id null.
                            it.paymentMethodName == model.name
                        }?.id,
                        settingDocumentToggleDefaultOn = accountPaymentMethods.find {
                            it.paymentMethodName == model.name
                        }?.settingDocumentToggleDefaultOn ?: false,
                    )
                }
            }
        }
    }

    /**
     * True only when from found both the provider's account and its matching method.
     */
    fun isOnBoarded() = accountPaymentMethodId != null && paymentsProviderAccountId != null
}
