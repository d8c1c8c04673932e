/*
 * Normalizes a change order received from the server so that its nullable fields hold values
 * instead of nulls. The envelope wraps the payload under data, and nullSafeValue runs
 * getNullSafeValue on every read. getNullSafeValue copies the order and, wherever a field is null,
 * falls back to the matching field of a default-constructed ChangeOrder. It hands line items and
 * both signatures to getItems and getSignature, which apply the same rule one level down.
 */
package com.valvalio.android.brarelia.domain.changeorder

data class ChangeOrderDataEnvelope(val data: ChangeOrder) {
    /**
     * This is computed on each access rather than stored, so every read builds a new normalized
     * copy from data.
     */
    val nullSafeValue get() = getNullSafeValue(data)

    companion object {
        fun getNullSafeValue(response: ChangeOrder): ChangeOrder {
            // Each field missing from the response takes this instance's default; for example, a
            // null publicUrl becomes placeholder.publicUrl. The fields id, documentId and
            // totalCents pass through unchanged.
            val placeholder = ChangeOrder()
            return response.copy(
                    id = response.id,
                    documentId = response.documentId,
                    documentType = response.documentType
                            ?: placeholder.documentType,
                    totalCents = response.totalCents,

                    publicUrl = response.publicUrl ?: placeholder.publicUrl,
                    createdAt = response.createdAt ?: placeholder.createdAt,
                    changeOrderNumber = response.changeOrderNumber
                            ?: placeholder.changeOrderNumber,
                    changeOrderDate = response.changeOrderDate
                            ?: placeholder.changeOrderDate,

                    lineItems = response.lineItems?.let { getItems(it) }
                            ?: placeholder.lineItems,
                    homeowner = response.homeowner?.let { getSignature(it) }
                            ?: placeholder.homeowner,
                    contractor = response.contractor?.let { getSignature(it) }
                            ?: placeholder.contractor,
                    markupPercent = response.markupPercent ?: placeholder.markupPercent
            )
        }

        // Every item is rebuilt as a new ChangeOrderLineItem, so any constructor property not
        // passed here gets its default rather than the source value. rateCents, index and positive
        // are copied as they are, and each item's tax list is kept by reference rather than
        // rebuilt.
        private fun getItems(lineItems: List<ChangeOrderLineItem>): MutableList<ChangeOrderLineItem> {
            val placeholder = ChangeOrderLineItem()
            return lineItems.map {
                ChangeOrderLineItem(
                        id = it.id ?: placeholder.id,
                        itemId = it.itemId ?: placeholder.itemId,
                        changeOrderId = it.changeOrderId ?: placeholder.changeOrderId,

                        rateCents = it.rateCents,
                        quantity = it.quantity ?: placeholder.quantity,
                        name = it.name ?: placeholder.name,
                        notes = it.notes ?: placeholder.notes,
                        index = it.index,
                        positive = it.positive,

                        lineItemTaxes = it.lineItemTaxes
                                ?: placeholder.lineItemTaxes,
                        lineItemMarkup = it.lineItemMarkup
                                ?: placeholder.lineItemMarkup)
            }.toMutableList()
        }

        // showSignature is copied directly; only the URL and the signing time fall back to the
        // placeholder's values.
        private fun getSignature(signature: SignatureModel): SignatureModel {
            val placeholder = SignatureModel()
            return SignatureModel(
                    showSignature = signature.showSignature,
                    signatureUrl = signature.signatureUrl
                            ?: placeholder.signatureUrl,
                    signedAt = signature.signedAt
                            ?: placeholder.signedAt)
        }
    }
}
