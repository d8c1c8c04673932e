/*
 * Edits collections of aggregate elements with soft deletion: an element whose isSavedRemotely()
 * is true gets markForDeletion set instead of being taken out, while one not saved remotely is
 * removed outright. Adding revives a flagged match rather than inserting a duplicate, and removal
 * and replacement skip elements that are already flagged, so flagged elements stay in the
 * collection.
 */
package com.valvalio.android.brarelia.domain.base

object NestedCollectionSupport {

    /* ----- Collection support ----- */

    /**
     * Validation and removal logic for things with a containment relationship to another entity
     * that need to be updated within an aggregate.
     */

    fun <T : AggregateCollectionElement> addObjectToCollection(collection: MutableCollection<T>,
                                                               element: T,
                                                               containsPredicate: (T) -> Boolean) {
        // Only the first match counts; if any element matches, the passed element is not added at
        // all.
        val existingElement = collection.firstOrNull(containsPredicate)

        if (existingElement == null) {
            collection.add(element)
        } else {
            // The old match is revived in place, so its other fields keep their old values, not
            // those of the passed element.
            if (existingElement.markForDeletion) {
                existingElement.markForDeletion = false
            }
        }
    }

    fun <T : AggregateCollectionElement> removeObjectFromCollection(collection: MutableCollection<T>,
                                                                    selectionPredicate: (T) -> Boolean) {
        // Flagged elements are skipped, so a second call on the same remotely saved element does
        // nothing unless another unflagged element also matches.
        val actualElement = collection.firstOrNull { !it.markForDeletion && selectionPredicate(it) }
        actualElement?.let {
            if (it.isSavedRemotely()) {
                it.markForDeletion = true
            } else {
                collection.remove(it)
            }
        }
    }

    fun <T : AggregateCollectionElement> replaceObjectInList(list: MutableList<T>,
                                                             newItem: T,
                                                             selectionPredicate: (T) -> Boolean) {
        list
                .firstOrNull { !it.markForDeletion && selectionPredicate(it) }
                ?.let {
                    // indexOf finds the position by equality, and the new item goes back at that
                    // index, so order is kept; with no unflagged match the list is unchanged.
                    val oldItemIndex = list.indexOf(it)
                    list.removeAt(oldItemIndex)
                    list.add(oldItemIndex, newItem)
                }
    }

    fun <T : AggregateCollectionElement> replaceList(outgoingList: List<T>, incomingList: List<T>): MutableList<T> {

        /* Remotely saved elements that are missing from the incoming list are kept,
         * marked for deletion, and appended to the incoming elements.
         */
        val elementsToBeRemovedIfMissingFromIncomingList =
                outgoingList.filter { it.isSavedRemotely() && incomingList.none { incomingLineItem -> incomingLineItem.id == it.id } }

        // This flags the outgoing objects themselves, so the caller's old list sees the change
        // too.
        elementsToBeRemovedIfMissingFromIncomingList.forEach { it.markForDeletion = true }

        // Copying leaves the passed incoming list unmodified.
        val newList = incomingList.toMutableList()
        newList.addAll(elementsToBeRemovedIfMissingFromIncomingList)
        return newList
    }

    /* ----- / Collection support ----- */
}
