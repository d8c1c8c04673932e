/*
 * update reconciles an image list in place against a freshly chosen list. Images are matched by
 * URL pair. Matched images take the new index and description, and unmatched existing ones are
 * flagged or dropped. New images left without a match are appended.
 */
package com.valvalio.android.brarelia.domain.document.detail

/**
 * Two images match only when both url and thumbUrl are equal; id, index and description are
 * ignored.
 */
private fun DocumentImage.sameContentAs(newDocumentImage: DocumentImage): Boolean {
    return url == newDocumentImage.url && thumbUrl == newDocumentImage.thumbUrl
}

fun MutableList<DocumentImage>.update(newDocumentImages: MutableList<DocumentImage>) {
    val iterator: MutableListIterator<DocumentImage> = listIterator()
    while (iterator.hasNext()) {
        val existingItem = iterator.next()
        val matchedItem = newDocumentImages.find { image ->
            image.sameContentAs(existingItem)
        }
        if (matchedItem == null) {
            // An unmatched image that isSavedRemotely reports as saved stays in the list with its
            // flag set. Any other unmatched image is removed.
            if (existingItem.isSavedRemotely()) {
                existingItem.markForDeletion = true
            } else {
                iterator.remove()
            }
        } else {
            val index = matchedItem.index
            val description = matchedItem.description
            existingItem.index = index
            existingItem.description = description
            existingItem.markForDeletion = false
            // Removing the match means each new image pairs with at most one existing one, and
            // addAll then appends only the leftovers. This also mutates the list the caller passed
            // in.
            newDocumentImages.remove(matchedItem)
        }
    }
    addAll(newDocumentImages)
}
