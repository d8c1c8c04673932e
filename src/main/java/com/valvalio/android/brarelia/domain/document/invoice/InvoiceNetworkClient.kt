/*
 * Retrofit call that turns an estimate into an invoice, posting the given body and returning the
 * created document in its envelope.
 */
package com.valvalio.android.brarelia.domain.document.invoice

import com.valvalio.android.brarelia.domain.document.detail.DocumentEnvelope
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface InvoiceNetworkClient {

    @POST("/api/v6/%user_id%/estimates/{estimateId}/generate_invoice")
    fun generateInvoice(@Path("estimateId") estimateId: Long, @Body body: String): Single<DocumentEnvelope>
}
