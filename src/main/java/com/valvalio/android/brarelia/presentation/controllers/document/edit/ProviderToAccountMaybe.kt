/*
 * Looks up the account for one provider and pairs the account with that provider.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

internal class ProviderToAccountMaybe(private val providerListToAccounts: ProviderListToAccounts) :
    Function<PaymentsModel, MaybeSource<out DocumentEditFragment.PaymentsProviderAndAccount>> {

    override fun apply(paymentsProvider: PaymentsModel): MaybeSource<out DocumentEditFragment.PaymentsProviderAndAccount> {
        // When the lookup completes empty, defaultIfEmpty still emits a pair with a null account,
        // so every provider appears once in the result.
        return providerListToAccounts.fragment.paymentsProviderService.accountForProviderIfOnboarded(
            paymentsProvider.id
        ).map(
            AccountToPaymentsProviderAndAccount(
                paymentsProvider
            )
        ).defaultIfEmpty(
            DocumentEditFragment.PaymentsProviderAndAccount(
                paymentsProvider,
                null
            )
        )
    }
}
