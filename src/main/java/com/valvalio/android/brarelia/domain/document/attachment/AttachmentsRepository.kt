/*
 * The contract for listing, uploading and deleting attachments, both on documents and on
 * companies. The companion object holds the size, file type and count limits as constants that
 * callers read through the interface name.
 */
package com.valvalio.android.brarelia.domain.document.attachment

import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.attachment.model.CompanyAttachment
import com.valvalio.android.brarelia.domain.document.attachment.model.CreateAttachmentItem
import com.valvalio.android.brarelia.domain.document.attachment.model.CreateAttachmentResponse
import com.valvalio.android.brarelia.domain.document.attachment.model.DocumentAttachments

import io.reactivex.Completable
import io.reactivex.Single

interface AttachmentsRepository {

    companion object {
        /**
         * 25 * 1024 * 1024 = 26,214,400 bytes, not 25,000,000. The Long suffix makes the product a
         * Long.
         */
        const val MAX_FILE_SIZE_IN_BINARY = 25 * 1024 * 1024L //25 MB in binary format(it's not a mistake)
        /**
         * Extensions are lowercase and carry no leading dot.
         */
        val ALLOWABLE_ATTACHMENTS = listOf(
            "pdf", "doc", "docx", "xls",
            "xlsx", "jpg", "jpeg", "png", "gif", "cad", "csv"
        )
        /**
         * Read as AttachmentsRepository.MAX_ATTACHMENTS_COUNT. The value is ten.
         */
        const val MAX_ATTACHMENTS_COUNT = 10
    }

    fun getAttachmentsForDocument(documentType: DocumentType, documentId:Long): Single<DocumentAttachments>
    fun uploadAttachments(
        documentType: DocumentType,
        documentId: Long,
        attachment: CreateAttachmentItem
    ): Single<CreateAttachmentResponse>

    /**
     * id is the document id, matching documentId in the other document methods.
     */
    fun deleteAttachment(documentType: DocumentType, id: Long, attachmentId: Long):Completable

    fun getCompanyAttachment(companyId: Long): Single<List<CompanyAttachment>>
    fun uploadCompanyAttachment(companyId: Long, attachment: CompanyAttachment): Completable
    fun deleteCompanyAttachment(companyId: Long, attachmentId: Long) : Completable
}
