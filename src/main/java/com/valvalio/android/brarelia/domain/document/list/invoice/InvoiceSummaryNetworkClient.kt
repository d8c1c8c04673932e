/*
 * Retrofit declaration of the GET request that fetches the invoice summary as a Single.
 */
package com.valvalio.android.brarelia.domain.document.list.invoice

import io.reactivex.Single
import retrofit2.http.GET

interface InvoiceSummaryNetworkClient {
    @GET("/api/v8/%user_id%/invoices/summary")
    fun getInvoices(): Single<InvoiceSummary>
}
