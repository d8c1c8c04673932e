/*
 * Pairs the due invoices dashboard view and presenter on top of the base list contract, with both
 * typed on document list items. The presenter takes row taps and new document requests, and the
 * view exposes the dialogs, animations and navigation the screen uses.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices

import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.presentation.refactoring.base.BaseListContract

interface DashboardDueInvoicesContract {

    interface View : BaseListContract.View<DocumentList.Item> {
        fun showNewDocumentBottomSheetDialog()
        fun showInvoiceOverdueReminder(invoiceId: Long)
        fun showSwipeAnimation()
        fun goToPayments(id: Long, currencyCode: String?)
        fun showSampleInvoice(show: Boolean)
    }

    interface Presenter : BaseListContract.Presenter<DocumentList.Item> {
        fun onRecordPaymentClick(item: DocumentList.Item)
        fun onSendReminderClick(item: DocumentList.Item)
        fun onSurfaceLayoutClick(item: DocumentList.Item)
        fun createNewDocument(documentType: DocumentType)
    }
}
