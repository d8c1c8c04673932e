/*
 * Declares the invoice list presenter and view on top of the shared base list contract. The
 * presenter adds tab selection. The view adds the monthly summary and its visibility, the invoice
 * status, tab visibility, and hiding of the two banners.
 */
package com.valvalio.android.brarelia.presentation.refactoring.invoices

import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceStatus
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceSummary
import com.valvalio.android.brarelia.presentation.refactoring.base.BaseListContract

interface InvoiceListContract {
    interface Presenter : BaseListContract.Presenter<DocumentList.Item> {
        /**
         * Receives the index of the selected tab.
         */
        fun onTabSelected(position: Int)
    }

    interface View : BaseListContract.View<DocumentList.Item> {
        fun shouldShowMonthlySummary(showMonthlySummary: Boolean)
        fun showMonthlySummary(invoiceSummary: InvoiceSummary)
        fun showInvoiceStatus(invoiceStatus: InvoiceStatus)
        fun showTabs(showTabs: Boolean)
        fun hideBrareliaRewardsBanner()
        fun hideBrareliaUsageLimitsBanner()
    }
}
