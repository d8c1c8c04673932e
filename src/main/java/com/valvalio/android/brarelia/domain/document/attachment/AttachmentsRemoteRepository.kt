/*
 * Implements AttachmentsRepository with two Retrofit clients, both built once from the Retrofit
 * instance passed in. Document calls turn the DocumentType into a path segment with toPath() and
 * pass the ids through unchanged. Company calls go to the separate company client. Upload bodies
 * are wrapped in request types that hold the item under data. Except for the -1 shortcut, each
 * Single or Completable comes from Retrofit, so no request is sent until it is subscribed.
 */
package com.valvalio.android.brarelia.domain.document.attachment

import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.attachment.model.CompanyAttachment
import com.valvalio.android.brarelia.domain.document.attachment.model.CreateAttachmentItem
import com.valvalio.android.brarelia.domain.document.attachment.model.CreateAttachmentResponse
import com.valvalio.android.brarelia.domain.document.attachment.model.DocumentAttachments

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.Retrofit

class AttachmentsRemoteRepository(restAdapter: Retrofit): AttachmentsRepository {

    /**
     * Both clients share the Retrofit instance's base URL, converters and call adapters.
     */
    private val attachmentsNetworkClient = restAdapter.create(AttachmentsNetworkClient::class.java)
    private val companyAttachmentsNetworkClient = restAdapter.create(CompanyAttachmentsNetworkClient::class.java)

    override fun getAttachmentsForDocument(documentType: DocumentType, documentId: Long): Single<DocumentAttachments> {
        // The check runs before any request and gives an empty attachment list at once. Any other
        // id, including 0, is sent to the server.
        if (documentId == -1L) {
            return Single.just(DocumentAttachments(listOf()))
        }
        //if id == -1 return empty list
        return attachmentsNetworkClient.getAttachmentsList(documentType.toPath(),documentId)
    }

    override fun uploadAttachments(
        documentType: DocumentType,
        documentId: Long,
        attachment: CreateAttachmentItem
    ): Single<CreateAttachmentResponse> {
        return attachmentsNetworkClient.uploadAttachments(
            documentType = documentType.toPath(),
            documentId = documentId,
            attachment = CreateAttachmentRequest(attachment)
        )
    }

    override fun deleteAttachment(
        documentType: DocumentType,
        id: Long,
        attachmentId: Long
    ): Completable {
        return attachmentsNetworkClient.deleteAttachment(
            documentType = documentType.toPath(),
            documentId =  id,
            attachmentId = attachmentId
        )
    }

    override fun getCompanyAttachment(companyId: Long): Single<List<CompanyAttachment>> {
        // The response wrapper is unwrapped to its attachments field, so subscribers get a
        // List<CompanyAttachment> directly.
        return companyAttachmentsNetworkClient.getCompanyAttachments(companyId).map { it.attachments }
    }

    override fun uploadCompanyAttachment(companyId: Long, attachment: CompanyAttachment): Completable {
        return companyAttachmentsNetworkClient.uploadCompanyAttachment(
            companyId,
            CreateCompanyAttachmentRequest(attachment)
        )
    }

    override fun deleteCompanyAttachment(companyId: Long, attachmentId: Long): Completable {
        return companyAttachmentsNetworkClient.deleteCompanyAttachment(companyId, attachmentId)
    }
}
