/*
 * Sends a document status change to the server through a Retrofit client, and supports estimates
 * only.
 */
package com.valvalio.android.brarelia.domain.document.status

import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.list.estimate.EstimateStatus
import io.reactivex.Completable
import retrofit2.Retrofit

class DocumentStatusRemoteRepository(val restAdapter: Retrofit) : DocumentStatusRepository {
    /**
     * The client proxy is built once per repository instance from the injected Retrofit.
     */
    private val networkClient: DocumentStatusNetworkClient =
            restAdapter.create(DocumentStatusNetworkClient::class.java)

    override fun documentStatus(documentId: Long,
                                documentType: DocumentType,
                                estimateStatus: EstimateStatus): Completable {
        // Another type throws IllegalArgumentException as soon as the method is called, before any
        // Completable exists, so subscribers never see it through onError.
        return when(documentType) {
            // The status is wrapped twice, so the JSON body nests it as data.approvalStatus.
            DocumentType.Estimate -> networkClient.updateEstimateApprovalStatus(
                    documentId,
                    EstimateApprovalStatusRequest(EstimateApprovalStatus(estimateStatus))
            )

            else -> throw IllegalArgumentException("other document type is not supported!")
        }
    }

}
