/*
 * Sets out the sharing operations on documents. Each operation returns a Completable that either
 * finishes or fails and carries no value.
 */
package com.valvalio.android.brarelia.domain.document.share

import com.valvalio.android.brarelia.domain.document.DocumentType
import io.reactivex.Completable

interface DocumentShareRepository {

    fun sendDocumentEmail(id: Long, emailMessage: EmailMessage): Completable

    fun markDocumentAsIssued(documentType: DocumentType, id: Long, channel: String): Completable

    fun sendPaymentReminder(id: Long, emailMessage: EmailMessage): Completable

    /**
     * changeOrderId comes last here, unlike in the underlying network call.
     */
    fun sendChangeOrder(documentId: Long, emailMessage: EmailMessage, changeOrderId: Long): Completable

    fun sendWorkOrderEmail(id: Long, emailMessage: EmailMessage): Completable
}
