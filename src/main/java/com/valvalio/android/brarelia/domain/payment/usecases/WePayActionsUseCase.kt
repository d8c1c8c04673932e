/*
 * Finds the WEPAY entry in the cached provider list for the user's locale and emits that
 * provider's account actions, or completes empty when there is nothing usable.
 */
package com.valvalio.android.brarelia.domain.payment.usecases

import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import io.reactivex.Maybe
import javax.inject.Inject

class WePayActionsUseCase @Inject constructor(
        private val userSettingsRepository: UserSettingsRepository,
        private val paymentsRepository: PaymentsRepository
) {
    /**
     * No network refresh is forced here, so the actions reflect whatever payments data the
     * repository returns from cache.
     */
    fun execute(): Maybe<List<PaymentsModel.Account.Action>> = userSettingsRepository.get()
            .flatMap { paymentsRepository.get(forceNetwork = false, locale = it.localeEnum) }
            .flatMapMaybe { paymentProviders ->
                val paymentProvider = paymentProviders.firstOrNull { it.name == PaymentsProviderName.WEPAY }
                        ?.id?.let { id -> paymentProviders.firstOrNull { it.id == id } }

                val account = paymentProvider?.account
                // A provider without an account, or one whose account status is DISABLED, gives
                // Maybe.empty rather than an error; a missing WEPAY entry also lands here because
                // the lookup yields null.
                if (account != null && account.status != PaymentsModel.Account.Status.DISABLED) {
                    Maybe.just(account.actions)
                } else {
                    Maybe.empty()
                }
            }
}
