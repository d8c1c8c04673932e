/*
 * Fetches pages of invoices that match an optional search query and status, and regroups each page
 * under month headers. It makes the same network call as the due-invoice source, but it groups by
 * month and adds no header-less copies. getDataRequest builds the call and transformBody reshapes
 * the returned page. One MonthlyHeaderTransformer is held for the life of this source.
 */
package com.valvalio.android.brarelia.domain.document.list.invoice

import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.DocumentListDataSource
import com.valvalio.android.brarelia.domain.document.list.DocumentListNetworkClient
import com.valvalio.android.brarelia.domain.document.list.MonthlyHeaderTransformer
import retrofit2.Call
import java.util.concurrent.Executor

class InvoiceListDataSource(
    private val documentListNetworkClient: DocumentListNetworkClient,
    private val query: String? = null,
    private val status: InvoiceStatus? = null,
    retryExecutor: Executor
) : DocumentListDataSource(retryExecutor) {

    private val monthlyHeaderTransformer = MonthlyHeaderTransformer()

    /**
     * A null status sends a null status filter, so no status narrowing is asked for.
     */
    override fun getDataRequest(cursor: String?, pageSize: Int): Call<DocumentList> =
            documentListNetworkClient.getInvoicesSync(
                    next = cursor,
                    query = query,
                    limit = pageSize,
                    status = status?.filterName()
            )

    /**
     * Returns null when the body or its data is null; otherwise only the items change, and paging
     * is passed through.
     */
    override fun transformBody(body: DocumentList?): DocumentList? {
        if (body != null && body.data != null) {
            val betweenMonthsItems = monthlyHeaderTransformer.transformList(body.data)

            return DocumentList(betweenMonthsItems, body.paging)
        }

        return null
    }
}
