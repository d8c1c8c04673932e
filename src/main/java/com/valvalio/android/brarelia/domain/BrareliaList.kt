/*
 * Extension helpers for lists of BrareliaListElement that treat elements flagged markForDeletion
 * as hidden: positions passed in refer to visible items only, remotely saved elements are
 * soft-deleted by flagging, and each successful change renumbers the visible items.
 */
package com.valvalio.android.brarelia.domain

import java.util.ArrayList
import java.util.Collections

/* Safe list helpers */

fun <E: BrareliaListElement> MutableList<E>.safeAdd(element: E) {
    add(element)

    updateIndices()
}

fun <E: BrareliaListElement> MutableList<E>.safeAdd(element: E, containsPredicate: (E) -> Boolean) {
    // A match revives a flagged element instead of adding a duplicate, and the passed element is
    // then discarded.
    val existingEntity = find(containsPredicate)

    // Set `markForDeletion` to `false` if it exists
    if (existingEntity != null) {
        existingEntity.markForDeletion = false
    }
    else {
        add(element)
    }

    updateIndices()
}

fun <E: BrareliaListElement> MutableList<E>.safeReplace(index: Int, element: E) = run {
    // The index is a visible position: with [a, b(flagged), c], index 1 replaces c.
    val visibleItem = visibleItems.getOrNull(index)
    if (visibleItem != null) {
        this[indexOf(visibleItem)] = element

        updateIndices()
    }
}

fun <E: BrareliaListElement> MutableList<E>.safeRemove(containsPredicate: (E) -> Boolean) {
    val element = find(containsPredicate)
    if (element != null) {
        // Elements with a positive id stay in the list flagged; others are dropped outright.
        if (element.isSavedRemotely()) {
            element.markForDeletion = true
        } else {
            remove(element)
        }

        updateIndices()
    }
}

fun <E: BrareliaListElement> MutableList<E>.safeRemove(index: Int) {
    val visibleItem = visibleItems.getOrNull(index)
    if (visibleItem != null) {
        if (visibleItem.isSavedRemotely()) {
            visibleItem.markForDeletion = true
        } else {
            remove(visibleItem)
        }

        updateIndices()
    }
}

fun <E: BrareliaListElement> List<E>.safeSwap(fromPosition: Int, toPosition: Int) {
    val visibleItems = visibleItems

    // Out-of-range visible positions throw IndexOutOfBoundsException, since visibleItems is
    // indexed directly.
    Collections.swap(this, indexOf(visibleItems[fromPosition]), indexOf(visibleItems[toPosition]))

    updateIndices()
}

val <E: BrareliaListElement> List<E>.visibleItems: List<E>
    get() {
        return ArrayList<E>().apply {
            this@visibleItems.forEach{
                if (!it.markForDeletion) {
                    add(it)
                }
            }
        }
    }

fun <E: BrareliaListElement> List<E>.updateIndices() {
    // Flagged elements keep their old index; only visible ones are numbered 0 to n-1.
    visibleItems.forEachIndexed { index, brareliaListElement -> brareliaListElement.index = index }
}
