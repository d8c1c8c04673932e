/*
 * Adapts the invoice document list. The base DocumentListAdapter is set up for the INVOICES list
 * type and gets the formatting and currency services and the retry callback. Each row uses the
 * invoice row layout and is wrapped in an InvoiceListViewHolder. The settings for summary
 * visibility, invoice status and monthly summary are passed to the InvoiceListViewHolder type
 * itself, not to any single holder instance.
 */
package com.valvalio.android.brarelia.presentation.refactoring.invoices

import android.view.View

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.list.DocumentListType
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceStatus
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceSummary
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListAdapter
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListViewHolder

class InvoiceListAdapter(
    formattingService: DataFormattingService,
    currencyService: CurrencyService,
    retryCallback: () -> Unit
) : DocumentListAdapter<DocumentListViewHolder>(
    DocumentListType.INVOICES, null, formattingService, currencyService, retryCallback
) {

    /**
     * Overrides the base adapter's row layout with the invoice row layout.
     */
    override val itemLayoutResource: Int = R.layout.invoice_list_item

    fun showMonthlySummary(showMonthlySummary: Boolean) {
        InvoiceListViewHolder.showInvoiceSummary(showMonthlySummary)
    }

    fun setInvoiceStatus(invoiceStatus: InvoiceStatus) {
        InvoiceListViewHolder.setInvoiceStatus(invoiceStatus)
    }

    fun setInvoiceSummary(invoiceSummary: InvoiceSummary) {
        InvoiceListViewHolder.setInvoiceSummary(invoiceSummary)
    }

    /**
     * Every row this adapter creates is an InvoiceListViewHolder, returned under the base
     * DocumentListViewHolder type.
     */
    override fun createViewHolder(view: View): DocumentListViewHolder =
        InvoiceListViewHolder(view)
}
