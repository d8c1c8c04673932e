/*
 * Retrofit interface for attachments owned by a company. It lists, uploads and deletes them under
 * one path keyed by company_id.
 */
package com.valvalio.android.brarelia.domain.document.attachment

import com.valvalio.android.brarelia.domain.document.attachment.model.CompanyAttachments

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CompanyAttachmentsNetworkClient {

    @GET("/api/v8/%user_id%/companies/{company_id}/attachments")
    fun getCompanyAttachments(@Path("company_id") companyId: Long): Single<CompanyAttachments>

    /**
     * The upload returns only completion, so this call gives back no attachment data.
     */
    @POST("/api/v8/%user_id%/companies/{company_id}/attachments")
    fun uploadCompanyAttachment(
        @Path("company_id") companyId: Long,
        @Body attachment:CreateCompanyAttachmentRequest
    ): Completable

    /**
     * Both path values are required. attachment_id picks the attachment to remove from that
     * company.
     */
    @DELETE("/api/v8/%user_id%/companies/{company_id}/attachments/{attachment_id}")
    fun deleteCompanyAttachment(@Path("company_id") companyId: Long,
                         @Path("attachment_id") attachmentId:Long

    ): Completable


}
