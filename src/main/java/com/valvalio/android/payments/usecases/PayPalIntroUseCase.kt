/*
 * Decides whether to show the PayPal intro. Two account checks are zipped with the experiment
 * flag: a PayPal account is present, and a WePay account is present that is not disabled. The
 * intro qualifies only when the flag is on and neither account exists. With onlyShowOnce, a
 * persisted seen-flag allows a single true result, and the flag is set as a side effect of
 * emitting it.
 */
package com.valvalio.android.payments.usecases

import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import io.reactivex.Single
import javax.inject.Inject

class PayPalIntroUseCase
@Inject
constructor(
    private val paymentsRepository: PaymentsRepository,
    private val brareliaExperiment: Experiment,
    private val userSettingsRepository: UserSettingsRepository,
    private val paymentsProviderAccountRepository: PaymentsProviderAccountRepository,
    preferenceStore: PreferenceStore
) {
    // Persisted in the preference store and defaults to false. It is written inside the map below,
    // so it flips only when a subscriber actually receives the result.
    private var hasSeenPayPalIntro: Boolean by DelegatedPreference(preferenceStore, "has_seen_paypal_intro", false)

    fun execute(onlyShowOnce: Boolean): Single<Boolean> {
        // This chain and the next each call userSettingsRepository.get() and
        // paymentsRepository.get() separately rather than sharing one account list.
        val payPalAccountPresent = userSettingsRepository.get().flatMap { locale ->
            paymentsRepository.get(false, locale.localeEnum).map { accounts ->
                accounts.any { it.name == PaymentsProviderName.PAYPAL }
            }
        }
        // A WePay entry whose account is null counts as present, as does any status other than
        // DISABLED.
        val wePayAccountPresent = userSettingsRepository.get().flatMap { locale ->
            paymentsRepository.get(false, locale.localeEnum).map { accounts ->
                accounts.any { it.name == PaymentsProviderName.WEPAY && it.account?.status != PaymentsModel.Account.Status.DISABLED }
            }
        }

        // Read once when execute is called, not when the returned Single is subscribed.
        val enabled = brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.PayPalIntroV2)

        return Single.zip(
            payPalAccountPresent,
            wePayAccountPresent
        ) { payPalAccountPresent, wePayAccountPresent ->
            !payPalAccountPresent && !wePayAccountPresent && enabled
        }.map { shouldShow ->
            when {
                // On the first call the flag is false, so it is set and true is returned. Every
                // later call with onlyShowOnce then yields false.
                shouldShow && onlyShowOnce && !hasSeenPayPalIntro -> {
                    hasSeenPayPalIntro = true
                    true
                }
                // Leaves the seen-flag untouched.
                shouldShow && !onlyShowOnce -> {
                    true
                }
                else -> false
            }
        }
    }

    companion object
}
