/*
 * Reactive access to paged invoice and estimate lists. Every argument defaults to null, and a
 * result may be a null list.
 */
package com.valvalio.android.brarelia.domain.document.list

import io.reactivex.Single

interface DocumentListRepository {
    fun getInvoices(next: String? = null,
                    query: String? = null,
                    limit: Int? = null,
                    status: String? = null): Single<DocumentList?>

    fun getEstimates(next: String? = null,
                     query: String? = null,
                     limit: Int? = null,
                     filterName: String? = null): Single<DocumentList?>
}
