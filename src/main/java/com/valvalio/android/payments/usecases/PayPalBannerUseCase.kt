/*
 * Decides which PayPal banner to show by loading user settings, then the payment methods for the
 * settings' locale, and mapping the PayPal entry's account state to one PayPalBannerType. An empty
 * payment list yields Unknown. Otherwise the first PAYPAL entry's account status picks Intro,
 * OnBoarding, OnBoarded or ComingSoon, and the risk hold flag is passed along. forceNetwork is
 * handed straight to the payments repository.
 */
package com.valvalio.android.payments.usecases

import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository

import io.reactivex.Maybe

import javax.inject.Inject

open class PayPalBannerUseCase @Inject constructor(
        private val paymentsRepository: PaymentsRepository,
        private val userSettingsRepository: UserSettingsRepository,
        private val brareliaExperiment: Experiment
) {
    /**
     * Settings are fetched first because the payments lookup needs their locale; the payment list
     * is rewrapped as a Maybe and mapped to exactly one banner type.
     */
    open fun execute(forceNetwork: Boolean = false): Maybe<PayPalBannerType> {
        // Every banner built here that takes a version gets V2.
        val version = PaypalIntroVersion.V2
        return userSettingsRepository.get()
                .flatMapMaybe { userSettings ->
                    paymentsRepository.get(forceNetwork, userSettings.localeEnum)
                            .flatMapMaybe { paymentMethods ->
                                Maybe.just(paymentMethods)
                            }.map { paymentMethods ->
                                // 1. verify locale is supported
                                if (!payPalAvailableForLocale(paymentMethods)) {
                                    // Reached only when the payment list is empty.
                                    PayPalBannerType.Unknown
                                } else {
                                    // 2. check there is a paypal account
                                    val paypalAccount = paymentMethods.filter {
                                        // Takes the first PAYPAL entry; later ones are ignored,
                                        // and with none the result is null.
                                        it.name == PaymentsProviderName.PAYPAL }.firstOrNull()
                                    // Null covers no PAYPAL entry, an entry without an account, or
                                    // an account without a status; each shows Intro.
                                    when (paypalAccount?.account?.status) {
                                        null -> PayPalBannerType.Intro(version)
                                        // 2a pending => onboarding
                                        PaymentsModel.Account.Status.PENDING -> PayPalBannerType.OnBoarding(version,
                                                paypalAccount?.account?.riskHold ?: false)
                                        // 2b active?
                                        PaymentsModel.Account.Status.ACTIVE -> {
                                            // The account is non-null here because its status just
                                            // matched ACTIVE; canTransact splits a working account
                                            // from one still coming soon.
                                            if (paypalAccount?.account!!.canTransact) {
                                                val expressCheckoutSetting = paypalAccount.account?.settings?.get(NamedPaymentMethod.EXPRESS_CHECKOUT)
                                                PayPalBannerType.OnBoarded(
                                                        expressCheckoutSetting,
                                                        paypalAccount.account?.userManagementUrl,
                                                        paypalAccount.account?.riskHold == true
                                                )
                                            } else {
                                                PayPalBannerType.ComingSoon(
                                                        paypalAccount.account?.userManagementUrl,
                                                        paypalAccount.account?.riskHold == true
                                                )
                                            }
                                        }
                                        else -> {
                                            // Any status other than PENDING or ACTIVE hides the
                                            // PayPal offering.
                                            PayPalBannerType.Unknown
                                        }
                                    }
                                }
                            }
                }
    }

    /**
     * Only checks that some payment methods came back, not their locale or whether PayPal is among
     * them.
     */
    fun payPalAvailableForLocale(
            paymentsModel: List<PaymentsModel>
    ) = paymentsModel.isNotEmpty()
}
