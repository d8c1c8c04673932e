/*
 * Wraps one stored Document in an estimate or an invoice slot and, on request, rebuilds a copy in
 * which every null field takes its value from a freshly constructed default object of the same
 * type. getDocument picks the slot by DocumentType and hands nested lists to private helpers:
 * getSections calls getItems, and getItems calls getImages and getTaxes, so every nesting level
 * gets the same treatment. Each helper drops entries whose deleted flag is not 0. The companion's
 * from fills the slot that matches the document's own type, which is the slot getDocument reads
 * back.
 */
package com.valvalio.android.brarelia.domain.document.detail

import com.valvalio.android.brarelia.domain.Address
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.DocumentType.Estimate
import com.valvalio.android.brarelia.domain.document.DocumentType.Invoice

/**
 * At most one slot is filled when built through from; the other stays null.
 */
data class DocumentEnvelope(private val estimate: Document? = null,
                            private val invoice: Document? = null) {

    /**
     * Precondition: the slot for documentType must be non-null, or the !! throws a
     * NullPointerException. For example, an envelope built with from(invoice) fails on
     * getDocument(Estimate). The result's documentType is the argument rather than the stored
     * value. Fields merged without a default, such as duplicate, deleted, documentDate and the
     * show flags, are copied unchanged. paymentRequests is kept as given, with no deleted
     * filtering.
     */
    internal fun getDocument(documentType: DocumentType): Document {
        val response = when (documentType) {
            Estimate ->
                estimate!!
            Invoice ->
                invoice!!
        }

        // Default values used wherever the stored document has no value.
        val previous = Document(documentType = documentType)

        return Document(
            duplicate = response.duplicate,
            documentType = documentType,
            id = response.id,
            createdAt = response.createdAt ?: previous.createdAt,
            deleted = response.deleted,
            email = response.email ?: previous.email,
            docId = response.docId ?: previous.docId,
            name = response.name ?: previous.name,
            phone1 = response.phone1 ?: previous.phone1,
            phone2 = response.phone2 ?: previous.phone2,
            clientNotes = response.clientNotes ?: previous.clientNotes,
            billingAddress = response.billingAddress?.run { getAddress(this, previous.billingAddress) } ?: previous.billingAddress,
            serviceAddress = response.serviceAddress?.run { getAddress(this, previous.serviceAddress) } ?: previous.serviceAddress,
            issuedAt = response.issuedAt ?: previous.issuedAt,
            documentDate = response.documentDate,
            purchaseOrderNumber = response.purchaseOrderNumber ?: previous.purchaseOrderNumber,
            quickbooksSyncStatus = response.quickbooksSyncStatus ?: previous.quickbooksSyncStatus,
            emailStatus = response.emailStatus ?: previous.emailStatus,
            groupByDate = response.groupByDate ?: previous.groupByDate,
            currencyCode = response.currencyCode ?: previous.currencyCode,
            showTotal = response.showTotal,
            showPrice = response.showPrice,
            showQuantity = response.showQuantity,
            contractName = response.contractName ?: previous.contractName,
            contractBody = response.contractBody ?: previous.contractBody,
            total = response.total ?: previous.total,
            changeOrderTotal = response.changeOrderTotal ?: previous.changeOrderTotal,
            notes = response.notes ?: previous.notes,
            publicUrl = response.publicUrl ?: previous.publicUrl,
            showContractorSignature = response.showContractorSignature,
            showHomeOwnerSignature = response.showHomeOwnerSignature,
            contractorSignatureUrl = response.contractorSignatureUrl ?: previous.contractorSignatureUrl,
            homeOwnerSignatureUrl = response.homeOwnerSignatureUrl ?: previous.homeOwnerSignatureUrl,
            workOrderPreviewUrl = response.workOrderPreviewUrl ?: previous.workOrderPreviewUrl,
            workOrderPublicUrl = response.workOrderPublicUrl ?: previous.workOrderPublicUrl,
            status = response.status ?: previous.status,
            daysToPay = response.daysToPay ?: previous.daysToPay,
            sections = response.sections?.run { getSections(this) } ?: previous.sections,
            paymentMarkupEnabled = response.paymentMarkupEnabled,
            paymentMarkupPercent = response.paymentMarkupPercent ?: previous.paymentMarkupPercent,
            documentImages = response.documentImages?.run { getImages(this) } ?: previous.documentImages,
            paymentRequests = response.paymentRequests ?: previous.paymentRequests,
            discountAmount = response.discountAmount ?: previous.discountAmount,
            discountPercent = response.discountPercent ?: previous.discountPercent,
            markupAmount = response.markupAmount ?: previous.markupAmount,
            markupPercent = response.markupPercent ?: previous.markupPercent,
            approvalStatus = response.approvalStatus ?: previous.approvalStatus,
            estimateItems = response.estimateItems?.run { getItems(this) } ?: previous.estimateItems,
            invoiceItems = response.invoiceItems?.run { getItems(this) } ?: previous.invoiceItems
        )
    }

    /**
     * Merges the two addresses one field at a time. For example, a response with city null and zip
     * set keeps its own zip but takes previous.city.
     */
    private fun getAddress(response: Address, previous: Address): Address {
        return Address(
            address1 = response.address1 ?: previous.address1,
            address2 = response.address2 ?: previous.address2,
            state = response.state ?: previous.state,
            zip = response.zip ?: previous.zip,
            city = response.city ?: previous.city
        )
    }

    /**
     * Unlike items, taxes and images, sections keep their source index after filtering. If the
     * sections at index 0 and 2 survive, they stay 0 and 2 rather than becoming 0 and 1.
     */
    private fun getSections(response: List<DocumentItemSection>): List<DocumentItemSection> {
        val previous = DocumentItemSection()

        return response
            .filter { it.deleted == 0 }
            .map {
                DocumentItemSection(
                    id = it.id ?: previous.id,
                    deleted = it.deleted,
                    index = it.index,
                    markForDeletion = it.markForDeletion,
                    name = it.name ?: previous.name,
                    lineItems = it.lineItems?.run { getItems(this) } ?: previous.lineItems
                )
            }
            .toMutableList()
    }

    /**
     * The default item is built as an Estimate only to supply field defaults. Each rebuilt item's
     * documentType comes from typeOf instead.
     */
    private fun getItems(response: List<DocumentItem>): MutableList<DocumentItem> {
        val previous = DocumentItem(documentType = Estimate)
        // estimateId is checked first, so an item that carries both ids counts as an Estimate. An
        // item with neither id throws IllegalArgumentException, which aborts the whole getDocument
        // call.
        val typeOf = { item: DocumentItem ->
            when {
                item.estimateId != null ->
                    Estimate
                item.invoiceId != null ->
                    Invoice
                else ->
                    throw IllegalArgumentException("Unknown document type on item! $item")
            }
        }

        // After the filter, index is reassigned from position, so removed items leave no gaps. For
        // example, deleted flags 0, 1, 0 give two items with indexes 0 and 1. typeOf reads the
        // source item's ids before any defaults are applied. When an item's tax list is null, the
        // default item's list is still passed through getTaxes, so it is filtered and renumbered
        // the same way.
        return response
            .filter {  it.deleted == 0 }
            .mapIndexed { index, it ->
                DocumentItem(
                    id = it.id ?: previous.id,
                    deleted = it.deleted,
                    index = index,
                    markForDeletion = it.markForDeletion,
                    itemId = it.itemId,
                    name = it.name ?: previous.name,
                    notes = it.notes ?: previous.notes,
                    price = it.price ?: previous.price,
                    quantity = it.quantity ?: previous.quantity,
                    shouldSaveToMasterList = it.shouldSaveToMasterList,
                    documentType = typeOf(it),
                    itemImages = it.itemImages?.run { getImages(this) } ?: previous.itemImages,
                    estimateItemTaxes = it.estimateItemTaxes?.run { getTaxes(this) } ?: getTaxes(previous.estimateItemTaxes),
                    invoiceItemTaxes = it.invoiceItemTaxes?.run { getTaxes(this) } ?: getTaxes(previous.invoiceItemTaxes),
                    estimateItemMarkup = it.estimateItemMarkup ?: previous.estimateItemMarkup,
                    invoiceItemMarkup = it.invoiceItemMarkup ?: previous.invoiceItemMarkup,
                    estimateId = it.estimateId ?: previous.estimateId,
                    invoiceId = it.invoiceId ?: previous.invoiceId
                )
            }
            .toMutableList()
    }

    /**
     * Follows the same filter-and-renumber pattern as getItems. taxId and markForDeletion are
     * copied as given, and nullable id, amount and name fall back to a default Tax.
     */
    private fun getTaxes(response: List<DocumentItem.Tax>): MutableList<DocumentItem.Tax> {
        val previous = DocumentItem.Tax()

        return response
            .filter { it.deleted == 0 }
            .mapIndexed { index, it ->
                DocumentItem.Tax(
                    id = it.id ?: previous.id,
                    markForDeletion = it.markForDeletion,
                    deleted = it.deleted,
                    index = index,
                    taxId = it.taxId,
                    amount = it.amount ?: previous.amount,
                    name = it.name ?: previous.name
                )
            }
            .toMutableList()
    }

    /**
     * The deleted flag is only used to filter. It is not passed to the rebuilt DocumentImage, so
     * every returned image carries the constructor's default for that field.
     */
    private fun getImages(response: List<DocumentImage>): MutableList<DocumentImage> {
        val previous = DocumentImage()

        return response
            .filter { it.deleted == 0 }
            .mapIndexed { index, it ->
                DocumentImage(
                    id = it.id ?: previous.id,
                    markForDeletion = it.markForDeletion,
                    index = index,
                    description = it.description ?: previous.description,
                    thumbUrl = it.thumbUrl ?: previous.thumbUrl,
                    url = it.url ?: previous.url
                )
            }
            .toMutableList()
    }

    companion object {
        /**
         * Dispatches on the document's own type, so from(doc).getDocument(doc.documentType) reads
         * the filled slot, while asking for the other type throws.
         */
        fun from(document: Document): DocumentEnvelope = when (document.documentType) {
            Estimate ->
                DocumentEnvelope(estimate = document)
            Invoice ->
                DocumentEnvelope(invoice = document)
        }
    }
}
