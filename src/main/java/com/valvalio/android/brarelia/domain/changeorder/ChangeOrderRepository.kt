/*
 * Defines change-order operations scoped by document type and id. Reads and writes that yield a
 * change order return RxJava Single values, and calls with no result return Completable.
 */
package com.valvalio.android.brarelia.domain.changeorder

import com.valvalio.android.brarelia.domain.document.DocumentType
import io.reactivex.Completable
import io.reactivex.Single
import java.net.URL

interface ChangeOrderRepository {
    fun list(documentType: DocumentType, documentId: Long): Single<List<ChangeOrder>>
    fun create(documentType: DocumentType, documentId: Long, changeOrderModel: ChangeOrder): Single<ChangeOrder>
    fun get(documentType: DocumentType, documentId: Long, changeOrderId: Long): Single<ChangeOrder>
    fun update(documentType: DocumentType, documentId: Long, changeOrderId: Long, changeOrderModel: ChangeOrder): Single<ChangeOrder>
    fun updateSignatures(documentType: DocumentType, documentId: Long, changeOrderId: Long,
                         contractorSignatureUrl: URL?, homeOwnerSignatureUrl: URL?): Completable
    /**
     * Unlike the other methods, delete takes the document type as a raw path string.
     */
    fun delete(documentType: String, documentId: Long, changeOrderId: Long): Completable
    fun sendConfirmationEmail(): Completable
}
