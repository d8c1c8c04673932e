/*
 * Retrofit interface for a document's attachments. It lists, uploads and deletes them under one
 * path keyed by document type and document id.
 */
package com.valvalio.android.brarelia.domain.document.attachment

import com.valvalio.android.brarelia.domain.document.attachment.model.CreateAttachmentResponse
import com.valvalio.android.brarelia.domain.document.attachment.model.DocumentAttachments

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AttachmentsNetworkClient {


    @GET("/api/v8/%user_id%/{documentType}/{documentId}/attachments")
    fun getAttachmentsList(@Path("documentType") documentType: String,
                           @Path("documentId") documentId:Long): Single<DocumentAttachments>

    /**
     * Returns the server's CreateAttachmentResponse. The company upload returns only completion.
     */
    @POST("/api/v8/%user_id%/{documentType}/{documentId}/attachments")
    fun uploadAttachments(@Path("documentType") documentType: String,
                          @Path("documentId") documentId:Long,
                          @Body attachment:CreateAttachmentRequest
    ): Single<CreateAttachmentResponse>

    /**
     * Emits only completion or an error. attachmentId picks the single attachment to remove under
     * the document.
     */
    @DELETE("/api/v8/%user_id%/{documentType}/{documentId}/attachments/{attachmentId}")
    fun deleteAttachment(@Path("documentType") documentType: String,
                         @Path("documentId") documentId:Long,
                         @Path("attachmentId") attachmentId:Long

    ): Completable

}
