/*
 * Element contract for the list helpers; a null or non-positive id counts as not saved remotely.
 */
package com.valvalio.android.brarelia.domain

interface BrareliaListElement {
    var index: Int
    val id: Long?
    var markForDeletion: Boolean
    val deleted: Int

    fun isSavedRemotely(): Boolean = id != null && id!! > 0
}
