/*
 * Answers payment-provider questions for the current user. Each query reads the user settings
 * first, then asks the payments repository for that locale's provider list with the false flag.
 * Every access restarts this chain, and only some queries move the repository fetch onto the
 * injected scheduler. Lookups use first, so when nothing matches the stream fails with
 * NoSuchElementException. Default-method changes go to the account repository, and only for
 * onboarded methods.
 */
package com.valvalio.android.brarelia.domain.payment

import com.valvalio.android.brarelia.domain.payment.PaymentsModel.Account
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.payments.usecases.PaymentMethodViewModel

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.Single

import javax.inject.Inject

open class PaymentsProviderService @Inject constructor(
    internal val userSettingsRepository: UserSettingsRepository,
    internal val scheduler: Scheduler,
    private val paymentsProviderAccountRepository: PaymentsProviderAccountRepository,
    internal val paymentsRepository: PaymentsRepository
) {

    // Each access builds a new cached chain.
    private val providers: Single<List<PaymentsModel>>
        get() = userSettingsRepository.get()
            .flatMap { paymentsRepository.get(false, it.localeEnum) }.cache()

    /**
     * Each read wraps a newly cached chain, so two reads of this property fetch twice.
     */
    open val paymentProviders: Single<List<PaymentsModel>>
        get() = providers
            .subscribeOn(scheduler)

    open fun accountForProviderIfOnboarded(providerId: Long?): Maybe<Account> =
        userSettingsRepository.get()
            .flatMapMaybe { userSettings ->
                paymentsRepository.get(false, userSettings.localeEnum)
                    .flatMapMaybe {
                        // A null or unknown providerId matches nothing, so first throws and the
                        // Maybe errors instead of completing empty; a matched provider without an
                        // account completes empty.
                        val account = it.first { it.id == providerId }.account
                        return@flatMapMaybe account?.let { Maybe.just(it) } ?: Maybe.empty<Account>()
                    }
                    .subscribeOn(scheduler)
            }

    // Providers that have no registered account yet.
    open fun eligibleButNotRegisteredPaymentsProviders(): Single<List<PaymentsModel>> =
            providers.flatMap { providers ->
                userSettingsRepository.get().flatMap { userSettings ->
                    paymentsRepository.get(false, userSettings.localeEnum).map {
                        // Keeps each provider for which no fetched entry has the same id and an
                        // account: with A (id 1, has account) and B (id 2, none), only B remains.
                        providers.filter { provider ->
                            it.none { it.id == provider.id && it.account != null }
                        }
                    }
                }
            }

    /**
     * The list has one entry per provider in list order, and a provider without an account gives
     * null.
     */
    open val supportedCurrencyCodes: Single<List<String?>>
            get() = userSettingsRepository
                .get()
                .flatMap { userSettings ->
                    paymentsRepository
                        .get(false, userSettings.localeEnum)
                        .map { paymentAccounts -> paymentAccounts.map { it.account?.currencyCode } }
                }

    open val paymentAccountNeedsManagement: Single<String?>
        get() = userSettingsRepository
            .get()
            .flatMap { userSettings ->
                paymentsRepository
                    .get(false, userSettings.localeEnum)
                    .subscribeOn(scheduler)
                    .map { paymentProviderAccounts ->
                        paymentProviderAccounts.first { providerAccount ->
                            providerAccount.account?.status != Account.Status.ACTIVE
                        }.account?.userManagementUrl
                    }
            }

    fun setDefaultPaymentMethod(paymentMethod: PaymentMethodViewModel, defaultOn: Boolean): Completable {
        return when {
            paymentMethod.isOnBoarded() -> {
                // Onboarded methods must carry both ids; if either is null, this line throws
                // before any Completable is returned.
                val accountId = paymentMethod.paymentsProviderAccountId!!
                val methodId = paymentMethod.accountPaymentMethodId!!
                paymentsProviderAccountRepository.updateDefaultPaymentMethod(accountId, methodId, defaultOn)
            }

            else -> {
                Completable.complete()
            }
        }
    }
}
