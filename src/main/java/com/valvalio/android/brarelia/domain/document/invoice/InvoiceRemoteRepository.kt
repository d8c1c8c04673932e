/*
 * Implements InvoiceRepository over the Retrofit client: generateInvoice posts an empty string
 * body for the estimate and unwraps the returned envelope with DocumentType.Invoice, yielding a
 * Document.
 */
package com.valvalio.android.brarelia.domain.document.invoice

import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import io.reactivex.Single
import retrofit2.Retrofit

class InvoiceRemoteRepository(
    restAdapter: Retrofit
) : InvoiceRepository {

    private val networkClient: InvoiceNetworkClient = restAdapter.create(InvoiceNetworkClient::class.java)

    override fun generateInvoice(estimateId: Long): Single<Document> =
        networkClient.generateInvoice(estimateId, "").map { it.getDocument(DocumentType.Invoice) }

}
