/*
 * Adapts the Retrofit client to DocumentDetailRepository by turning each DocumentType into its
 * path string and unwrapping each DocumentEnvelope reply into a Document. Outgoing documents are
 * wrapped with DocumentEnvelope.from, and their own type and id pick the endpoint. Completable
 * calls pass straight through unchanged.
 */
package com.valvalio.android.brarelia.domain.document.detail

import com.valvalio.android.brarelia.domain.document.DocumentType
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Retrofit

class DocumentDetailRemoteRepository(restAdapter: Retrofit) : DocumentDetailRepository {

    /**
     * Retrofit builds the client implementation once, at construction, and every method below
     * reuses it.
     */
    private val networkClient = restAdapter.create(DocumentDetailNetworkClient::class.java)

    override fun get(documentType: DocumentType, id: Long): Single<Document> {
        // The reply is decoded with the same type that was requested, so the envelope yields a
        // Document of that kind.
        return networkClient.get(documentType.toPath(), id)
            .map<Document> { it.getDocument(documentType) }
    }

    override fun update(document: Document): Single<Document> {
        return networkClient.update(document.documentType.toPath(), document.id,
            DocumentEnvelope.from(document)).map { it.getDocument(document.documentType) }
    }

    override fun delete(documentType: DocumentType, id: Long): Completable {
        return networkClient.delete(documentType.toPath(), id)
    }

    override fun addSignatures(documentType: DocumentType, id: Long, signatures: DocumentSignatures): Single<Document> {
        return networkClient.addSignatures(documentType.toPath(), id,  signatures)
            .map<Document> { it.getDocument(documentType) }
    }

    override fun removeSignatures(documentType: DocumentType, id: Long): Single<Document> {
        return networkClient.removeSignatures(documentType.toPath(), id, "")
            .map<Document> { it.getDocument(documentType) }
    }

    override fun getNextId(documentType: DocumentType): Single<String> {
        // Callers receive only the docId string of the reply.
        return networkClient.getNextId(documentType.toPath()).map { it.docId }
    }

    override fun create(document: Document): Single<Document> {
        return networkClient.create(document.documentType.toPath(), DocumentEnvelope.from(document))
            .map<Document> { it.getDocument(document.documentType) }
    }

    override fun applyCredit(): Completable {
        return networkClient.applyCredit()
    }
}
