/*
 * Implements the repository by turning each call's arguments into a request object and forwarding
 * it to a Retrofit-generated PaymentsProviderAccountNetworkClient. The client's Single or
 * Completable is returned as is, with no caching, retry or scheduling added here.
 */
package com.valvalio.android.brarelia.domain.payment.account

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Retrofit

class PaymentsProviderAccountRemoteRepository(
        restAdapter: Retrofit
) : PaymentsProviderAccountRepository {

    /**
     * Created once, when the repository is built, from the given Retrofit instance; every method
     * shares this proxy.
     */
    private val paymentsProviderAccountNetworkClient: PaymentsProviderAccountNetworkClient = restAdapter.create(
            PaymentsProviderAccountNetworkClient::class.java)

    override fun sendPaymentsProviderAccountConfirmationEmail(paymentsProviderId: Long): Completable = paymentsProviderAccountNetworkClient
            .sendPaymentsProviderAccountConfirmationEmail(SendAccountConfirmationEmailRequest(paymentsProviderId))

    override fun activatePaymentsProviderAccount(paymentsProviderId: Long,
                                                 currencyCode: String,
                                                 paymentMethodsToBeEnabledByDefault: List<String>,
                                                 sourceScreen: String): Single<PaymentsProviderAccount> = paymentsProviderAccountNetworkClient
            .activatePaymentsProviderAccount(ActivateProviderRequest(paymentsProviderId,
                                                                     currencyCode,
                                                                     paymentMethodsToBeEnabledByDefault.map {
                                                                         // Every name is sent with its enabled flag set to
                                                                         // true. For example, ["card", "sepa"] becomes two
                                                                         // PaymentMethod entries, both marked true. An empty
                                                                         // list sends no entries.
                                                                         ActivateProviderRequest.PaymentMethod(it,
                                                                                                               true)
                                                                     },
                                                                     sourceScreen))

    /**
     * The ids go into the URL path; only settingDefaultOn goes into the nested body built by
     * UpdatePaymentMethodRequest.create.
     */
    override fun updateDefaultPaymentMethod(accountId: Long,
                                            paymentMethodId: Long,
                                            settingDefaultOn: Boolean): Completable = paymentsProviderAccountNetworkClient
            .updatePaymentMethod(accountId,
                                 paymentMethodId,
                                 UpdatePaymentMethodRequest.create(settingDefaultOn))
}
