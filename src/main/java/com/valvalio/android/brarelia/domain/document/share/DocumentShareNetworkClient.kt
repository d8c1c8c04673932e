/*
 * Declares the Retrofit HTTP calls for emailing a document, sending a payment reminder or work
 * order, delivering a change order and marking a document issued. Each call returns a Completable,
 * so callers learn only whether it succeeded or failed. The %user_id% segment is not bound to any
 * @Path parameter here.
 */
package com.valvalio.android.brarelia.domain.document.share

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface DocumentShareNetworkClient {
    @POST("/api/v7/%user_id%/{document_type}/{id}/email")
    fun sendDocumentEmail(
            @Path("document_type") documentType: String,
            @Path("id") id: Long,
            @Body emailMessage: EmailMessage
    ): Completable

    /**
     * PUT with no body: the issuing channel travels only as a path segment.
     */
    @PUT("/api/v7/%user_id%/{document_type}/{id}/issued/{channel}")
    fun markDocumentAsIssued(
            @Path("document_type") documentType: String,
            @Path("id") documentId: Long,
            @Path("channel") channel: String
    ): Completable

    @POST("/api/v7/%user_id%/{document_type}/{id}/payment_reminder")
    fun sendPaymentReminder(
            @Path("document_type") documentType: String,
            @Path("id") id: Long,
            @Body emailMessage: EmailMessage
    ): Completable

    /**
     * This is the only v8 route, and its body is the envelope form rather than a plain
     * EmailMessage. The change-order id follows the document id here.
     */
    @POST("/api/v8/%user_id%/{document_type}/{document_id}/change_orders/{change_order_id}/deliveries")
    fun sendChangeOrderEmail(
            @Path(value = "document_type") documentType: String,
            @Path(value = "document_id") document_id: Long,
            @Path(value = "change_order_id") change_order_id: Long,
            @Body emailMessage: ChangeOrderPayloadEnvelope): Completable

    @POST("/api/v7/%user_id%/{document_type}/{id}/email_work_order")
    fun sendWorkOrderEmail(
            @Path("document_type") documentType: String,
            @Path("id") id: Long,
            @Body emailMessage: EmailMessage
    ): Completable
}
