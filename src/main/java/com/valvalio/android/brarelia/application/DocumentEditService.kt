/*
 * Prepares documents and items for editing. It creates new or duplicated documents numbered with
 * the repository's next id for their type, loads existing ones and builds document items. It also
 * adds clients and items to the master lists when no entry with the same name exists. Lookups and
 * saves return Rx types, except createDocItemForDocument, which blocks.
 */
package com.valvalio.android.brarelia.application

import com.valvalio.android.brarelia.domain.client.Client
import com.valvalio.android.brarelia.domain.client.ClientRepository
import com.valvalio.android.brarelia.domain.document.DocumentFactory
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository
import com.valvalio.android.brarelia.domain.document.detail.DocumentItem
import com.valvalio.android.brarelia.domain.item.Item
import com.valvalio.android.brarelia.domain.item.ItemRepository
import com.valvalio.android.logging.log
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

open class DocumentEditService @Inject constructor(
    private val documentFactory: DocumentFactory,
    private val documentDetailRepository: DocumentDetailRepository,
    private val itemRepository: ItemRepository,
    private val clientRepository: ClientRepository
) {

    fun saveClientToMasterListIfNecessary(client: Client): Completable {
        log.d("saveClientToMasterListIfNecessary")
        // A client with an empty name is never looked up or saved. A name already in the list also
        // leads to no save, so matching is by name alone.
        return if (client.name.isNotEmpty()) {
            clientRepository.hasClientWithName(client.name)
                .flatMapCompletable { hasClientAlready ->
                    if (hasClientAlready) {
                        Completable.complete()
                    } else {
                        client.let { clientRepository.save(it) }
                            .ignoreElement()
                    }
                }
        } else {
            Completable.complete()
        }
    }

    fun saveItemToMasterListIfNecessary(documentItem: DocumentItem): Single<Unit> {
        val item = Item.newItemFromDocumentItem(documentItem)

        log.d("saveItemToMasterListIfNecessary")
        // The name lookup runs even when shouldSaveToMasterList is false. A save happens only when
        // both checks pass, and either way the caller receives Unit.
        return itemRepository.hasItemWithName(
            item.name
        ).flatMap { hasItemAlready ->
            if (!hasItemAlready && item.shouldSaveToMasterList) {
                itemRepository.save(item)
                    .map { }
            } else {
                return@flatMap Single.just(Unit)
            }
        }
    }

    fun getNewDocument(documentType: DocumentType): Single<Document> {
        // The id is fetched from the repository first, so the factory receives the next number for
        // this document type.
        return documentDetailRepository.getNextId(documentType)
            .map { nextDocId ->
                documentFactory.newDocument(
                    documentType,
                    nextDocId
                )
            }
    }

    fun getDocumentForEdit(
        documentType: DocumentType,
        documentId: Long
    ): Single<Document> {
        return documentDetailRepository.get(
            documentType,
            documentId
        )
    }

    fun duplicateDocumentForEdit(
        document: Document
    ): Single<Document> {
        // The copy takes the next id for the original's type, not the original's own id.
        return documentDetailRepository.getNextId(document.documentType)
            .map { nextDocId ->
                documentFactory.duplicateDocument(
                    document,
                    nextDocId
                )
            }
    }

    fun createNewDocItemForDocument(documentType: DocumentType): DocumentItem {
        return documentFactory.newDocumentItem(documentType)
    }

    fun createDocItemForDocument(documentType: DocumentType, item: Item): DocumentItem {
        // Items saved remotely are reloaded by id, blocking the calling thread until the
        // repository emits; local items are used as passed.
        val itemWithTaxes =
            if (item.isSavedRemotely()) itemRepository.get(item.id!!).blockingGet() else item
        return documentFactory.newDocumentItem(documentType, itemWithTaxes)
    }

    /**
     * Returns the repository count unchanged and only adds logging.
     */
    open fun getNumberOfItemsInMasterList(): Single<Long> {
        log.d("getNumberOfItemsInMasterList")
        return itemRepository.fetchNumberOfItems()
    }
}
