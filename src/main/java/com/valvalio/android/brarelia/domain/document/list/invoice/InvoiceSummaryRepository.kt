/*
 * Declares a source of an invoice summary delivered as a single asynchronous RxJava result.
 */
package com.valvalio.android.brarelia.domain.document.list.invoice

import io.reactivex.Single

interface InvoiceSummaryRepository {
    fun getSummary(): Single<InvoiceSummary>
}
