/*
 * Implements the repository by forwarding each call unchanged to a Retrofit client and returning
 * its Single with no extra handling.
 */
package com.valvalio.android.brarelia.domain.document.list

import io.reactivex.Single

import retrofit2.Retrofit

class DocumentListRemoteRepository(restAdapter: Retrofit)
    : DocumentListRepository {

    /**
     * Retrofit builds the client proxy once, when the repository is constructed.
     */
    private val networkClient = restAdapter.create(DocumentListNetworkClient::class.java)

    override fun getEstimates(next: String?, query: String?, limit: Int?,
                              filterName: String?): Single<DocumentList?> {
        return networkClient.getEstimates(next, query, limit, filterName)
    }

    override fun getInvoices(next: String?, query: String?, limit: Int?,
                             status:String?): Single<DocumentList?> {
        return networkClient.getInvoices(next, query, limit, status)
    }
}
