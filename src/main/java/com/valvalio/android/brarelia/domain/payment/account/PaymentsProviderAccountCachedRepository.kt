/*
 * Wraps another PaymentsProviderAccountRepository and keeps a timestamped in-memory list of
 * accounts beside the remote calls. The confirmation email passes straight through. Activation and
 * default-method updates first invalidate the account cache. A successful activation then writes
 * the returned account back through checkAndReplaceAccount. The invalidation runs when the method
 * is called, before the Single or Completable is returned, so the cache is cleared even if the
 * remote call later fails or is never subscribed.
 */
package com.valvalio.android.brarelia.domain.payment.account

import com.valvalio.android.brarelia.Constants
import com.valvalio.android.brarelia.domain.base.TimestampedCache
import io.reactivex.Completable
import io.reactivex.Single

class PaymentsProviderAccountCachedRepository(
        private val remoteRepository: PaymentsProviderAccountRepository
) : PaymentsProviderAccountRepository {

    /**
     * Entries expire after Constants.APP_SESSION_DURATION; checkAndReplaceAccount reads this cache
     * and replaces its whole list rather than editing it in place.
     */
    private val paymentsProviderAccounts = TimestampedCache<List<PaymentsProviderAccount>>(DEFAULT_EXPIRY)

    private val paymentAccountActions = TimestampedCache<List<PaymentsProviderAction>>(ACTIONS_EXPIRY)

    override fun sendPaymentsProviderAccountConfirmationEmail(paymentsProviderId: Long): Completable = remoteRepository
            .sendPaymentsProviderAccountConfirmationEmail(paymentsProviderId)

    override fun activatePaymentsProviderAccount(paymentsProviderId: Long,
                                                 currencyCode: String,
                                                 paymentMethodsToBeEnabledByDefault: List<String>,
                                                 sourceScreen: String): Single<PaymentsProviderAccount> {

        // Invalidate cache
        paymentsProviderAccounts.invalidate()

        return remoteRepository.activatePaymentsProviderAccount(paymentsProviderId,
                                                                currencyCode,
                                                                paymentMethodsToBeEnabledByDefault,
                                                                sourceScreen)
                .doOnSuccess(::checkAndReplaceAccount)
    }

    override fun updateDefaultPaymentMethod(accountId: Long,
                                            paymentMethodId: Long,
                                            settingDefaultOn: Boolean): Completable {

        // Invalidate cache
        paymentsProviderAccounts.invalidate()

        return remoteRepository.updateDefaultPaymentMethod(accountId, paymentMethodId, settingDefaultOn)
    }

    /**
     * Synchronized so that overlapping success callbacks cannot interleave the read of data and
     * the write of the new list. Accounts are matched by id, and a cached entry with the same id
     * but unequal contents is swapped for the incoming one. For example, a cache of [A(1), B(2)]
     * and an incoming B'(2) gives [A(1), B'(2)]. An incoming C(3) yields an equal list, because
     * nothing is appended.
     */
    @Synchronized
    private fun checkAndReplaceAccount(paymentsProviderAccount: PaymentsProviderAccount) {

        paymentsProviderAccounts.data?.takeIf { it.isNotEmpty() }?.also { cachedAccounts ->
            val newList = cachedAccounts.map { account ->

                if (paymentsProviderAccount.id != account.id ||
                        paymentsProviderAccount == account) {

                    return@map account
                }

                // If account has been modified and cached, replace it
                paymentsProviderAccount
            }

            paymentsProviderAccounts.data = newList
        } ?: run {
            // If cached data is null or empty, initialize cache with this item
            paymentsProviderAccounts.data = listOf(paymentsProviderAccount)
        }
    }

    companion object {

        private val DEFAULT_EXPIRY = Constants.APP_SESSION_DURATION

        private val ACTIONS_EXPIRY = Constants.PAGE_VISIT_DURATION
    }
}
