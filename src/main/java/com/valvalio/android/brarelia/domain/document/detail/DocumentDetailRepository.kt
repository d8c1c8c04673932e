/*
 * Defines the document detail operations, keyed by DocumentType and id, that
 * DocumentDetailRemoteRepository implements over HTTP. Single results emit the server's resulting
 * document or id, while Completable results only signal completion or error.
 */
package com.valvalio.android.brarelia.domain.document.detail

import com.valvalio.android.brarelia.domain.document.DocumentType
import io.reactivex.Completable
import io.reactivex.Single

interface DocumentDetailRepository {
    fun get(documentType: DocumentType, id: Long): Single<Document>

    fun update(document: Document): Single<Document>

    fun delete(documentType: DocumentType, id: Long): Completable

    fun addSignatures(documentType: DocumentType, id: Long, signatures: DocumentSignatures): Single<Document>

    fun removeSignatures(documentType: DocumentType, id: Long): Single<Document>

    fun getNextId(documentType: DocumentType): Single<String>

    fun create(document: Document): Single<Document>

    fun applyCredit(): Completable
}
