/*
 * Holds a named document section and its line items, and carries them between Android components
 * as a Parcelable. The secondary constructor reads fields in exactly the order writeToParcel
 * writes them, so the two must change together. duplicate and deepCopy copy the item list itself,
 * since a plain data-class copy would share it.
 */
package com.valvalio.android.brarelia.domain.document.detail

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.valvalio.android.brarelia.domain.BrareliaListElement

data class DocumentItemSection(
        override val id: Long? = null,
        override val deleted: Int = 0,
        override var index: Int = -1,
        @SerializedName("_destroy")
        override var markForDeletion: Boolean = false,
        val name: String = "",
        var lineItems: MutableList<DocumentItem> = mutableListOf()): Parcelable, BrareliaListElement {

    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            mutableListOf<DocumentItem>().apply {
                (0 until parcel.readInt()).forEach { _ ->
                    add(DocumentItem.CREATOR.createFromParcel(parcel))
                }
            }
    )

    /**
     * Drops the section id and maps every item through DocumentItem.duplicate into a new list.
     */
    internal fun duplicate() = copy(
            id = null,
            lineItems = lineItems.map { it.duplicate() }.toMutableList()
    )

    /**
     * Keeps the id but builds a new list of deep-copied items, so edits to the copy's list never
     * reach this section.
     */
    internal fun deepCopy() = copy(lineItems = lineItems.map(DocumentItem::deepCopy).toMutableList())

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) { parcel.writeInt(1); parcel.writeLong(id) } else { parcel.writeInt(0) }
        parcel.writeInt(deleted)
        parcel.writeInt(index)
        parcel.writeInt(if (markForDeletion) 1 else 0)
        parcel.writeString(name)
        parcel.writeInt(lineItems.size)
        lineItems.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentItemSection> {
            override fun createFromParcel(parcel: Parcel): DocumentItemSection {
                return DocumentItemSection(parcel)
            }

            override fun newArray(size: Int): Array<DocumentItemSection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
