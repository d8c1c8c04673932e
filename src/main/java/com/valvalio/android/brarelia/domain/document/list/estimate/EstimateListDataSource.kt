/*
 * Fetches pages of estimates that match an optional search query and status, and regroups each
 * page under month headers. getDataRequest builds the paged network call from the cursor and page
 * size. transformBody then reshapes the returned page before the base DocumentListDataSource uses
 * it. One MonthlyHeaderTransformer is held for the life of this source.
 */
package com.valvalio.android.brarelia.domain.document.list.estimate

import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.DocumentListDataSource
import com.valvalio.android.brarelia.domain.document.list.DocumentListNetworkClient
import com.valvalio.android.brarelia.domain.document.list.MonthlyHeaderTransformer
import retrofit2.Call
import java.util.concurrent.Executor

class EstimateListDataSource(
    private val documentListNetworkClient: DocumentListNetworkClient,
    private val query: String? = null,
    private val status: EstimateStatus? = null,
    retryExecutor: Executor
) : DocumentListDataSource(retryExecutor) {

    private val monthlyHeaderTransformer = MonthlyHeaderTransformer()

    /**
     * Arguments are positional: cursor, query, page size, then the status filter name, or null
     * when no status is set.
     */
    override fun getDataRequest(cursor: String?, pageSize: Int): Call<DocumentList> =
            documentListNetworkClient.getEstimatesSync(cursor, query, pageSize, status?.filterName())

    /**
     * Returns null when the body or its data is null; otherwise the items are replaced by their
     * month-grouped form and paging is kept as is.
     */
    override fun transformBody(body: DocumentList?): DocumentList? {
        if (body != null && body.data != null) {
            val betweenMonthsItems = monthlyHeaderTransformer.transformList(body.data)

            return DocumentList(betweenMonthsItems, body.paging)
        }

        return null
    }
}
