/*
 * Decides whether to show the PayPal setup-complete popup. Once the seen-flag is set, it returns
 * false without any lookups. Otherwise it loads the locale, then the accounts, and emits true only
 * for an active PayPal account that can transact. Only markPayPalSetupCompletePopupSeen sets the
 * flag, so callers must invoke it after showing the popup, or the popup keeps qualifying.
 */
package com.valvalio.android.payments.usecases

import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import io.reactivex.Single
import javax.inject.Inject

class PayPalSetupCompleteUseCase
@Inject
constructor(
    private val paymentsRepository: PaymentsRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val preferenceStore: PreferenceStore
) {
    // Stored under the shared UserSharedPreferences key and defaults to false.
    private var userHasSeenPayPalSetupComplete: Boolean by DelegatedPreference(
        preferenceStore,
        UserSharedPreferences.PAYPAL_SETUP_COMPLETE_POPUP_SEEN.key,
        false
    )

    fun execute() = when {
        // Checked when execute is called, so a later mark does not affect a Single already
        // returned.
        userHasSeenPayPalSetupComplete -> Single.just(false)
        else -> {
            userSettingsRepository.get().flatMap { locale ->
                paymentsRepository.get(false, locale.localeEnum).flatMap { accts ->
                    val payPalAcct = accts.filter { it.name == PaymentsProviderName.PAYPAL }
                    // Only the first PayPal entry counts. With none, the comparison is against
                    // null and gives false.
                    val accountActive = payPalAcct.firstOrNull()?.account?.status == PaymentsModel.Account.Status.ACTIVE
                    // A null canTransact is treated as false.
                    val accountCanTransact = payPalAcct.firstOrNull()?.account?.canTransact == true

                    return@flatMap Single.just(accountActive && accountCanTransact)
                }
            }
        }
    }

    // Nothing in this class clears the flag again.
    fun markPayPalSetupCompletePopupSeen() {
        userHasSeenPayPalSetupComplete = true
    }
}
