/*
 * Implements InvoiceSummaryRepository by creating the Retrofit client once per repository and
 * returning that client's Single from each getSummary call.
 */
package com.valvalio.android.brarelia.domain.document.list.invoice

import io.reactivex.Single
import retrofit2.Retrofit

class InvoiceSummaryRemoteRepository(restAdapter: Retrofit) : InvoiceSummaryRepository {

    private val networkClient = restAdapter.create(InvoiceSummaryNetworkClient::class.java)

    override fun getSummary(): Single<InvoiceSummary> = networkClient.getInvoices()
}
