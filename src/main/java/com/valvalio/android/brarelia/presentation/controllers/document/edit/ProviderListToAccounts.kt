/*
 * Turns a list of payment providers into a single list of provider and account pairs, using
 * ProviderToAccountMaybe to look up the account for each provider.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import io.reactivex.Observable
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class ProviderListToAccounts(val fragment: DocumentEditFragment) :
    Function<List<PaymentsModel>, SingleSource<out List<DocumentEditFragment.PaymentsProviderAndAccount>>> {
    override fun apply(paymentsProviderList: List<PaymentsModel>): SingleSource<out List<DocumentEditFragment.PaymentsProviderAndAccount>> {
        // flatMapMaybe merges the lookups as they finish, so the order can differ from the input
        // list. Each provider yields exactly one pair, so three providers give three pairs, and an
        // empty list gives an empty list.
        return Observable.fromIterable(paymentsProviderList)
            .flatMapMaybe(ProviderToAccountMaybe(this))
            .toList()
    }
}
