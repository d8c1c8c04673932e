/*
 * Builds a fresh list data source for each paging create() call, choosing the subclass by document
 * list type and passing in the current query and filter. Each new source is published on the
 * source relay and kept in lastSource, so callers can reach its network state and retry.
 */
package com.valvalio.android.brarelia.domain.document.list

import androidx.paging.DataSource

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.valvalio.android.brarelia.domain.document.list.dueinvoice.DueInvoiceListDataSource
import com.valvalio.android.brarelia.domain.document.list.dueinvoice.DueInvoiceStatus
import com.valvalio.android.brarelia.domain.document.list.estimate.EstimateListDataSource
import com.valvalio.android.brarelia.domain.document.list.estimate.EstimateStatus
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceListDataSource
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceStatus

import java.util.concurrent.Executor

class DocumentListDataSourceFactory(
        private val documentListType: DocumentListType,
        private val documentListNetworkClient: DocumentListNetworkClient,
        private val retryExecutor: Executor,
        defaultListFilter: ListFilter?,
        ) : DataSource.Factory<String, DocumentList.Item>() {

    var lastSource: DocumentListDataSource? = null
    /**
     * query and listFilter are read only when create() runs, so changes reach only sources built
     * afterwards.
     */
    var query: String? = null
    var listFilter: ListFilter? = defaultListFilter

    val source: Relay<DocumentListDataSource> = PublishRelay.create<DocumentListDataSource>()

    override fun create(): DataSource<String, DocumentList.Item> {
        // The filter is cast with as?, so a filter of the wrong status type becomes null. For
        // example, an InvoiceStatus with ESTIMATES gives the estimate source no filter. INVOICES
        // takes the last branch.
        val nextSource: DocumentListDataSource =
            if (documentListType == DocumentListType.DUEINVOICES)
                DueInvoiceListDataSource(
                    documentListNetworkClient,
                    query,
                    listFilter as? DueInvoiceStatus,
                    retryExecutor)
            else if (documentListType == DocumentListType.ESTIMATES)
                EstimateListDataSource(
                    documentListNetworkClient,
                    query,
                    listFilter as? EstimateStatus,
                    retryExecutor)
            else
                InvoiceListDataSource(
                    documentListNetworkClient,
                    query,
                    listFilter as? InvoiceStatus,
                    retryExecutor)

        source.accept(nextSource)
        lastSource = nextSource
        return nextSource
    }
}
