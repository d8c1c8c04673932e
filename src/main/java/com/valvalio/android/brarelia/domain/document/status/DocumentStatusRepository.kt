/*
 * Contract for pushing a document's status to the server; the returned Completable does the work
 * when subscribed.
 */
package com.valvalio.android.brarelia.domain.document.status

import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.list.estimate.EstimateStatus
import io.reactivex.Completable

interface DocumentStatusRepository {
    /**
     * estimateStatus is passed for every document type.
     */
    fun documentStatus(documentId: Long,
                       documentType: DocumentType,
                       estimateStatus: EstimateStatus): Completable
}
