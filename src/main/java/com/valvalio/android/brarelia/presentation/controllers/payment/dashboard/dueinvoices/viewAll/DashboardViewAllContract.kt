/*
 * Defines the two-way contract for the due-invoices list. The presenter receives whole list items
 * for row actions, and the view handles navigation keyed by invoice id.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices.viewAll

import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.presentation.refactoring.base.BaseListContract

interface DashboardViewAllContract {

    interface View : BaseListContract.View<DocumentList.Item> {
        /**
         * A null currencyCode is passed through unchanged to the transaction list arguments.
         */
        fun goToPayments(id: Long, currencyCode: String?)
        fun showInvoiceOverdueReminder(invoiceId: Long)
    }

    interface Presenter :BaseListContract.Presenter<DocumentList.Item> {
        fun onRecordPaymentClick(item: DocumentList.Item)
        fun onSendReminderClick(item: DocumentList.Item)
        fun onSurfaceLayoutClick(item: DocumentList.Item)
    }

}
