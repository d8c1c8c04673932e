/*
 * Keeps an in-memory, per-document cache of change-order lists in front of a remote repository.
 * list returns the cached list while its entry still has data, and otherwise fetches remotely and
 * stores the result. Each method that creates, updates, deletes or re-signs an order invalidates
 * or drops the document's entry before delegating, so the next list goes back to the remote. get
 * and sendConfirmationEmail always pass straight through.
 */
package com.valvalio.android.brarelia.domain.changeorder

import com.valvalio.android.brarelia.Constants
import com.valvalio.android.brarelia.domain.base.TimestampedCache
import com.valvalio.android.brarelia.domain.document.DocumentType
import io.reactivex.Completable
import io.reactivex.Single
import java.net.URL

class ChangeOrderCachedRepository(
    private val remoteRepository: ChangeOrderRemoteRepository
) : ChangeOrderRepository {

    companion object {
        private val DEFAULT_EXPIRY = Constants.PAGE_VISIT_DURATION
    }

    /**
     * Keyed by documentId alone, so the documentType argument never separates entries.
     */
    private val changeOrderResponse = mutableMapOf<Long, TimestampedCache<List<ChangeOrder>>>()

    override fun list(documentType: DocumentType, documentId: Long): Single<List<ChangeOrder>> =
        changeOrderResponse[documentId]?.data?.let {
            Single.just(it)
        } ?: remoteRepository.list(documentType, documentId).doOnSuccess {
            // The entry is built first and its data assigned afterwards, so its expiry window
            // starts at this success.
            changeOrderResponse[documentId] = TimestampedCache(DEFAULT_EXPIRY)
            changeOrderResponse[documentId]?.data = it
        }

    override fun create(
        documentType: DocumentType,
        documentId: Long,
        changeOrderModel: ChangeOrder
    ): Single<ChangeOrder> {
        // Invalidation runs when create is called, not when the returned Single is subscribed or
        // succeeds.
        changeOrderResponse[documentId]?.invalidate()
        return remoteRepository.create(documentType, documentId, changeOrderModel)
    }

    override fun get(documentType: DocumentType, documentId: Long, changeOrderId: Long): Single<ChangeOrder> =
        remoteRepository.get(documentType, documentId, changeOrderId)

    override fun update(
        documentType: DocumentType,
        documentId: Long,
        changeOrderId: Long,
        changeOrderModel: ChangeOrder
    ): Single<ChangeOrder> {
        changeOrderResponse[documentId]?.invalidate()
        return remoteRepository.update(documentType, documentId, changeOrderId, changeOrderModel)
    }

    override fun delete(
        documentType: String,
        documentId: Long,
        changeOrderId: Long
    ): Completable {
        // Unlike the other writes, delete removes the entry outright instead of invalidating it.
        changeOrderResponse.remove(documentId)
        return remoteRepository.delete(documentType, documentId, changeOrderId)
    }

    override fun sendConfirmationEmail(): Completable =
        remoteRepository.sendConfirmationEmail()

    override fun updateSignatures(
        documentType: DocumentType,
        documentId: Long,
        changeOrderId: Long,
        contractorSignatureUrl: URL?,
        homeOwnerSignatureUrl: URL?
    ): Completable {
        changeOrderResponse[documentId]?.invalidate()
        return remoteRepository.updateSignatures(documentType, documentId, changeOrderId, contractorSignatureUrl, homeOwnerSignatureUrl)
    }
}
