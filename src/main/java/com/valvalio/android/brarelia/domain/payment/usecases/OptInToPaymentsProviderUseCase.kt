/*
 * Activates an account with one payments provider for the current company, then confirms it from
 * the network before completing without a value. The provider is first found by name in the cached
 * list for the user's locale and paired with the company record. The provider id, currency code,
 * default payment method values and the source's event property name go into the activation call.
 * Only after activation succeeds does a forced network fetch check that the provider is present.
 */
package com.valvalio.android.brarelia.domain.payment.usecases

import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository
import com.valvalio.android.brarelia.domain.settings.CompanyRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.payments.PaymentSource
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.zipWith
import unnamed.autoRetry
import javax.inject.Inject

/**
 * Responsible for opting into a payments provider, then waiting for it to be fully enabled.
 */
open class OptInToPaymentsProviderUseCase @Inject constructor(
    private val companyRepository: CompanyRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val paymentsRepository: PaymentsRepository,
    private val paymentsProviderAccountRepository: PaymentsProviderAccountRepository,
    private val scheduler: Scheduler
) {

    /**
     * Opts the user into the given [paymentsProviderName].
     */
    open fun execute(
        paymentsProviderName: PaymentsProviderName,
        paymentSource: PaymentSource,
        paymentMethodsToBeEnabledByDefault: List<NamedPaymentMethod> = listOf()
    ): Completable {
        // The cached list is used here (forceNetwork = false); if no provider has the requested
        // name, first throws NoSuchElementException and the Completable fails before activation is
        // attempted.
        return userSettingsRepository.get()
            .flatMap { paymentsRepository.get(forceNetwork = false, locale = it.localeEnum) }
            .map { paymentsProviders -> paymentsProviders.first { it.name == paymentsProviderName } }
            .zipWith(companyRepository.getSingle())
            .flatMapCompletable { (paymentsProviderModel, companyModel) ->
                paymentsProviderAccountRepository.activatePaymentsProviderAccount(
                    paymentsProviderModel.id,
                    companyModel.currencyCode,
                    paymentMethodsToBeEnabledByDefault.map { it.value },
                    paymentSource.toEventPropertyName()
                )
                    .flatMap {
                        // Built only after activation emits, so the forced network fetch reflects
                        // server state after the account was created; user settings are read again
                        // rather than reused from the outer chain.
                        val paymentsObs = userSettingsRepository.get()
                            .flatMap { userSettings ->
                                paymentsRepository.get(
                                    forceNetwork = true,
                                    locale = userSettings.localeEnum
                                ).map { paymentsModels ->
                                    if (paymentsModels.none { paymentsProviderModel.id == it.id }) {
                                        // can't find the newly added account;
                                        // trigger a retry on the observable outside this `map`
                                        throw RuntimeException("Unable to query New account for this user!")
                                    }
                                    paymentsModels
                                }
                            }

                        // Results are delivered on the injected scheduler; ignoreElement then
                        // drops the fetched list, so callers see only completion or an error.
                        paymentsObs
                            .autoRetry(5) // retry to get the newly added account
                            .observeOn(scheduler)
                    }.ignoreElement()
            }
    }
}
