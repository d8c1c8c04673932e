package com.valvalio.android.brarelia.domain.document.list

import com.valvalio.android.brarelia.Constants
import com.valvalio.android.brarelia.domain.base.TimestampedCache
import io.reactivex.Single

/**
 * Cache-enabled repository for estimates/invoices lists. Cache applies only to first page
 * requests (i.e. no "next token" passed) and without a filter.
 */
class DocumentListCachedRepository(
    private val remoteRepository: DocumentListRemoteRepository
) : DocumentListRepository {

    companion object {
        /**
         * Cached first pages expire after one app session duration.
         */
        private val DEFAULT_EXPIRY = Constants.APP_SESSION_DURATION
    }

    /**
     * Separate caches, so estimates and invoices never share a page.
     */
    private val estimatesFirstPage = TimestampedCache<DocumentList>(DEFAULT_EXPIRY)
    private val invoicesFirstPage = TimestampedCache<DocumentList>(DEFAULT_EXPIRY)

    /**
     * The cache applies only without a query and ignores limit, so one cached first page answers any limit.
     */
    override fun getEstimates(
        next: String?,
        query: String?,
        limit: Int?,
        filterName: String?
    ) = if (next == null && query == null && filterName == null) {
        val cache = estimatesFirstPage.data
        if (cache != null) {
            Single.just(cache)
        } else {
            // Stored only on success, so a failed load is retried on the next call.
            remoteRepository
                .getEstimates(next, query, limit)
                .doOnSuccess { estimatesFirstPage.data = it }
        }
    } else
        remoteRepository
            .getEstimates(next, query, limit, filterName)

    override fun getInvoices(
        next: String?,
        query: String?,
        limit: Int?,
        status: String?
    ) = if (next == null && query == null && status == null) {
        // Same rules as estimates, with status in place of filterName.
        val cache = invoicesFirstPage.data
        if (cache != null) {
            Single.just(cache)
        } else {
            remoteRepository
                .getInvoices(next, query, limit)
                .doOnSuccess { invoicesFirstPage.data = it }
        }
    } else
        remoteRepository
            .getInvoices(next, query, limit, status)
}
