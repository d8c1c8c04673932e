/*
 * Maps each account emitted by a lookup to a PaymentsProviderAndAccount that also holds the
 * provider given at construction, so a stream of accounts keeps track of which provider it came
 * from.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import io.reactivex.functions.Function

internal class AccountToPaymentsProviderAndAccount(private val paymentsProvider: PaymentsModel) :
    Function<PaymentsModel.Account, DocumentEditFragment.PaymentsProviderAndAccount> {
    override fun apply(account: PaymentsModel.Account): DocumentEditFragment.PaymentsProviderAndAccount {
        return DocumentEditFragment.PaymentsProviderAndAccount(paymentsProvider, account)
    }
}
