/*
 * Collection element contract: a null id means unsaved remotely; deletion is flagged.
 */
package com.valvalio.android.brarelia.domain.base

interface AggregateCollectionElement {
    fun isSavedRemotely(): Boolean {
        return id != null
    }

    val id: Long?

    var markForDeletion: Boolean
}
