/*
 * Edits sections and their line items through positions in visibleItems, using indexOf to turn
 * them into positions in the full list. Entries that are already saved remotely are only flagged
 * for deletion, and unsaved ones are taken out of the list. Every mutating function ends with
 * updateIndices.
 */
package com.valvalio.android.brarelia.domain.document.detail

import com.valvalio.android.brarelia.domain.visibleItems
import com.valvalio.android.brarelia.domain.updateIndices
import java.util.Collections

fun DocumentItemSection.addVisibleItem(item: DocumentItem) {
    if (item.isSavedRemotely()) {
        // A saved item that was only marked for deletion is restored instead of added again
        val _item = lineItems.find { it.copy(markForDeletion = false) == item }
        if (_item != null) {
            _item.markForDeletion = false
        } else {
            lineItems.add(item)
        }
    } else {
        lineItems.add(item)
    }
    lineItems.updateIndices()
}

fun DocumentItemSection.replaceVisibleItem(item: DocumentItem) {
    // item.index is used directly as a position in the full list, and a value out of range throws
    // IndexOutOfBoundsException.
    lineItems[item.index] = item
    lineItems.updateIndices()
}

fun DocumentItemSection.removeVisibleItem(index: Int) {
    val itemToRemove = lineItems.visibleItems[index]
    if (itemToRemove.isSavedRemotely()) {
        // The item is changed in place, so any other holder of the same object sees the flag.
        itemToRemove.markForDeletion = true
    } else {
        lineItems.remove(itemToRemove)
    }
    lineItems.updateIndices()
}

fun DocumentItemSection.findVisibleItem(id: Long?, index: Int) =
        lineItems.visibleItems.first { (it.isSavedRemotely() && it.id == id) || it.index == index }

fun DocumentItemSection.moveVisibleItem(fromPosition: Int, toPosition: Int) {
    val visibleItems = lineItems.visibleItems
    val fromIndex = lineItems.indexOf(visibleItems[fromPosition])
    val toIndex = lineItems.indexOf(visibleItems[toPosition])
    // This swaps the two items instead of shifting them. With from 0 and to 2, items A,B,C become
    // C,B,A.
    Collections.swap(lineItems, fromIndex, toIndex)
    lineItems.updateIndices()
}

fun MutableList<DocumentItemSection>.findSectionIndex(visibleIndex: Int) =
        indexOf(visibleItems[visibleIndex])

fun MutableList<DocumentItemSection>.addNewSection() {
    add(DocumentItemSection())
    updateIndices()
}

fun MutableList<DocumentItemSection>.removeVisibleSection(indexInVisible: Int) {
    val visibleItem = visibleItems[indexInVisible]
    val indexInAll = indexOf(visibleItem)
    this[indexInAll].let {
        if (it.isSavedRemotely()) {
            // Sections are replaced by flagged copies rather than changed in place. The copy still
            // shares the old lineItems list.
            this[indexInAll] = it.copy(markForDeletion = true)
        } else {
            removeAt(indexInAll)
        }
    }
    updateIndices()
}

fun MutableList<DocumentItemSection>.renameVisibleSection(indexInVisible: Int, name: String) {
    val visibleItem = visibleItems[indexInVisible]
    val indexInAll = indexOf(visibleItem)
    this[indexInAll] = this[indexInAll].copy(name = name)
    updateIndices()
}

fun MutableList<DocumentItemSection>.moveVisibleSection(fromPosition: Int, toPosition: Int) {
    val visibleItems = visibleItems
    val fromIndex = indexOf(visibleItems[fromPosition])
    val toIndex = indexOf(visibleItems[toPosition])
    Collections.swap(this, fromIndex, toIndex)
    updateIndices()
}

fun List<DocumentItemSection>.getVisibleCopy() =
        visibleItems.map { it.copy() }.also { c -> c.forEach { c ->
            c.lineItems = c.lineItems.filter { !it.markForDeletion }.toMutableList()
        }}
