/*
 * Implements ChangeOrderRepository by forwarding each call to a Retrofit-generated
 * ChangeOrderNetworkClient. It turns DocumentType into its path segment with toPath() and unwraps
 * response envelopes through nullSafeValue. Requests are wrapped before sending: create sends a
 * CreateChangeOrderEnvelope, update a ChangeOrderDataEnvelope, and the signature update an
 * UpdateSignatureRequest.
 */
package com.valvalio.android.brarelia.domain.changeorder

import com.valvalio.android.brarelia.domain.document.DocumentType
import io.reactivex.Completable
import io.reactivex.Single
import java.net.URL
import retrofit2.Retrofit

class ChangeOrderRemoteRepository(restAdapter: Retrofit) : ChangeOrderRepository {
    /**
     * Created once per repository from the supplied Retrofit instance, whose setup decides the
     * base URL and body conversion.
     */
    private val networkClient = restAdapter.create(ChangeOrderNetworkClient::class.java)

    override fun list(documentType: DocumentType, documentId: Long): Single<List<ChangeOrder>> {
        return networkClient.list(documentType.toPath(), documentId).map { it.nullSafeValue }
    }

    override fun create(documentType: DocumentType, documentId: Long, changeOrderModel: ChangeOrder): Single<ChangeOrder> {
        // Only the fields that CreateChangeOrderEnvelope.from copies reach the server.
        return networkClient.create(documentType.toPath(), documentId, CreateChangeOrderEnvelope.from(changeOrderModel)).map { it.nullSafeValue }
    }

    override fun get(documentType: DocumentType, documentId: Long, changeOrderId: Long): Single<ChangeOrder> {
        return networkClient.get(documentType.toPath(), documentId, changeOrderId).map { it.nullSafeValue }
    }

    override fun update(documentType: DocumentType, documentId: Long,
                        changeOrderId: Long,
                        changeOrderModel: ChangeOrder): Single<ChangeOrder> {
        return networkClient.update(documentType.toPath(), documentId, changeOrderId, ChangeOrderDataEnvelope(changeOrderModel)).map { it.nullSafeValue }
    }

    override fun updateSignatures(documentType: DocumentType, documentId: Long, changeOrderId: Long, contractorSignatureUrl: URL?, homeOwnerSignatureUrl: URL?): Completable {
        // A null URL stays null in the request instead of becoming a string.
        val params = UpdateSignatureRequest.SignatureData(
            contractorSignatureUrl = contractorSignatureUrl?.toString(),
            homeownerSignatureUrl = homeOwnerSignatureUrl?.toString()
        )
        val request = UpdateSignatureRequest(params)

        return networkClient.updateSignatures(documentType.toPath(), documentId, changeOrderId, request)
    }

    /**
     * Takes the document type as a ready path string, so no toPath() conversion happens here.
     */
    override fun delete(documentType: String, documentId: Long, changeOrderId: Long): Completable {
       return networkClient.delete(documentType, documentId, changeOrderId)
    }

    override fun sendConfirmationEmail(): Completable {
        return networkClient.sendConfirmationMail()
    }
}
