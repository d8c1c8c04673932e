/*
 * Prepares the list of payments provider actions by removing ISSUE_INVOICE entries and ordering
 * the rest by action.
 */
package com.valvalio.android.brarelia.domain.payment.usecases

import com.valvalio.android.brarelia.domain.payment.account.PaymentProviderAction
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAction

object PaymentsActionsSupport {
    /**
     * sortedBy is stable, so entries with equal action keep their input order.
     */
    fun filterAndSort(actions: List<PaymentsProviderAction>): List<PaymentsProviderAction> {
        return actions
            .filter { it.action != PaymentProviderAction.ISSUE_INVOICE } // skipping ISSUE_INVOICE
            .sortedBy { it.action }
    }
}
