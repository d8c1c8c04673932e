/*
 * Implements the document sharing contract by passing each call straight to a Retrofit-generated
 * client. For the email-based calls, the document-type path segment comes from the message's own
 * documentType. For marking a document issued, the caller supplies the type separately. No call
 * adds retries, caching or error mapping.
 */
package com.valvalio.android.brarelia.domain.document.share

import com.valvalio.android.brarelia.domain.document.DocumentType
import io.reactivex.Completable
import javax.inject.Inject
import retrofit2.Retrofit

class DocumentShareRemoteRepository @Inject constructor(
    retrofit: Retrofit
) : DocumentShareRepository {
    /**
     * Retrofit builds the client once, when the repository is constructed, and all methods reuse
     * it.
     */
    private val documentShareNetworkClient: DocumentShareNetworkClient =
        retrofit.create(DocumentShareNetworkClient::class.java)

    /**
     * The id fills the {id} path segment. The whole message is sent as the request body.
     */
    override fun sendDocumentEmail(id: Long, emailMessage: EmailMessage): Completable =
        documentShareNetworkClient.sendDocumentEmail(
            emailMessage.documentType.toPath(),
            id,
            emailMessage
        )

    override fun sendWorkOrderEmail(id: Long, emailMessage: EmailMessage): Completable =
        documentShareNetworkClient.sendWorkOrderEmail(
            emailMessage.documentType.toPath(),
            id,
            emailMessage
        )

    override fun markDocumentAsIssued(
        documentType: DocumentType,
        id: Long,
        channel: String
    ): Completable {
        return documentShareNetworkClient.markDocumentAsIssued(
            documentType.toPath(),
            id,
            channel
        )
    }

    override fun sendPaymentReminder(id: Long, emailMessage: EmailMessage): Completable =
        documentShareNetworkClient.sendPaymentReminder(
            emailMessage.documentType.toPath(),
            id,
            emailMessage
        )

    /**
     * Reorders the arguments for the client: documentId comes first, then changeOrderId. The
     * message is converted with fromEmailMessage and wrapped in an envelope. The return type is
     * inferred as the client's Completable.
     */
    override fun sendChangeOrder(documentId: Long, emailMessage: EmailMessage, changeOrderId: Long) =
            documentShareNetworkClient.sendChangeOrderEmail(emailMessage.documentType.toPath(),
                    documentId, changeOrderId, ChangeOrderPayloadEnvelope(ChangeOrderEmailMessage.fromEmailMessage(emailMessage)))
}
