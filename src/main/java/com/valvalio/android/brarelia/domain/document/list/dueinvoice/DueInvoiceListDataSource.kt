/*
 * Fetches pages of invoices that match an optional search query and due status, and regroups each
 * page under year headers. getDataRequest builds the paged network call from the cursor and page
 * size. transformBody then reshapes the returned page before the base DocumentListDataSource uses
 * it. The year grouping comes from one YearlyHeaderTransformer kept for the life of this source.
 */
package com.valvalio.android.brarelia.domain.document.list.dueinvoice

import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.DocumentListDataSource
import com.valvalio.android.brarelia.domain.document.list.DocumentListNetworkClient
import com.valvalio.android.brarelia.domain.document.list.YearlyHeaderTransformer
import com.valvalio.android.brarelia.domain.document.list.estimate.EstimateStatus
import retrofit2.Call
import java.util.concurrent.Executor

class DueInvoiceListDataSource(
    private val documentListNetworkClient: DocumentListNetworkClient,
    private val query: String? = null,
    private val status: DueInvoiceStatus? = null,
    retryExecutor: Executor
) : DocumentListDataSource(retryExecutor) {

    private val yearlyHeaderTransformer = YearlyHeaderTransformer()

    /**
     * The cursor goes out as `next` and the page size as `limit`; with no status set, the status
     * filter is sent as null.
     */
    override fun getDataRequest(cursor: String?, pageSize: Int): Call<DocumentList> =
            documentListNetworkClient.getInvoicesSync(
                    next = cursor,
                    query = query,
                    limit = pageSize,
                    status = status?.filterName()
            )

    /**
     * Returns null when the body or its data is null; otherwise the paging info passes through
     * unchanged and only the items change.
     */
    override fun transformBody(body: DocumentList?): DocumentList? {
        if (body != null && body.data != null) {
            val groupedByYearItems = yearlyHeaderTransformer.transformList(body.data)

            // The grouped order is kept, and each copy lands directly after the header item it
            // came from.
            val betweenYearItems = mutableListOf<DocumentList.Item>().apply {
                for (item in groupedByYearItems) {
                    add(item)

                    // Each year header is followed by a copy of its item without the header
                    if (item.yearHeader != null) {
                        // The copy also resets approvalStatus to UNKNOWN. If two of three grouped
                        // items carry a header, the result has five entries.
                        add(item.copy(approvalStatus = EstimateStatus.UNKNOWN, yearHeader = null))
                    }
                }
            }

            return DocumentList(betweenYearItems, body.paging)
        }

        return null
    }
}
