/*
 * Contract for the payments-provider account operations, implemented by the remote repository and
 * by the caching decorator that wraps it. Sending the email and updating the default method only
 * signal completion, while activation emits the resulting account.
 */
package com.valvalio.android.brarelia.domain.payment.account

import io.reactivex.Completable
import io.reactivex.Single

interface PaymentsProviderAccountRepository {

    fun sendPaymentsProviderAccountConfirmationEmail(paymentsProviderId: Long): Completable

    fun activatePaymentsProviderAccount(paymentsProviderId: Long,
                                        currencyCode: String,
                                        paymentMethodsToBeEnabledByDefault: List<String>,
                                        sourceScreen: String): Single<PaymentsProviderAccount>

    fun updateDefaultPaymentMethod(accountId: Long,
                                   paymentMethodId: Long,
                                   settingDefaultOn: Boolean): Completable
}
