/*
 * Declares the document operations the app needs: rendering HTML and PDF from a base URL,
 * deletion, saving with updated default options, converting an estimate into an invoice and
 * building an email message. All results are asynchronous Rx types.
 */
package com.valvalio.android.brarelia.application

import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.share.EmailMessage
import com.valvalio.android.brarelia.presentation.controllers.document.share.email.DocumentSendType
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File

interface DocumentService {
    /**
     * This method and the PDF method take the document id as a String, while the other methods use
     * a Long.
     */
    fun getHtmlForDocument(documentType: DocumentType, documentId: String, baseHtmlUrl: String): Single<String>

    fun getPdfFileForDocument(documentType: DocumentType, documentId: String, basePdfUrl: String): Single<File>

    fun getDocument(
        documentType: DocumentType,
        documentId: Long
    ): Single<Document>

    fun deleteDocument(document: Document): Completable

    fun updateDefaultDocumentDisplayOptionsAndSaveDocument(document: Document): Single<Document>

    fun updateDefaultDocumentToggleOptionsAndSaveDocument(document: Document): Single<Document>

    fun generateInvoiceFromEstimate(estimate: Document): Single<Document>

    fun getDocumentEmailMessage(documentId: Long, documentType: DocumentType, documentSendType: DocumentSendType): Single<EmailMessage>
}
