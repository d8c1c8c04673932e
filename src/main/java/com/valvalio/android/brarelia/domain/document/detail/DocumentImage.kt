/*
 * DocumentImage holds one image attached to a document item: an optional remote id, a deletion
 * flag, a deleted count, a position index, a description, and thumbnail and full-size URLs. Gson
 * maps markForDeletion to the JSON key "_destroy". For Parcelable, writeToParcel writes the fields
 * in a fixed order, and CREATOR reads them back in the same order.
 */
package com.valvalio.android.brarelia.domain.document.detail

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.valvalio.android.brarelia.domain.BrareliaListElement

import java.net.URL

data class DocumentImage(
        override val id: Long? = null,
        @SerializedName("_destroy")
        override var markForDeletion: Boolean = false,
        override val deleted: Int = 0,
        override var index: Int = 0,
        var description: String? = "",
        // Thumbnail
        val thumbUrl: URL? = null,
        // Actual image
        val url: URL? = null
) : Parcelable, BrareliaListElement {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentImage?> {
            // Fields are read in exactly the order writeToParcel writes them. The id long is read
            // only when the leading flag int is nonzero, otherwise id is null, so reordering
            // either side corrupts every later field.
            override fun createFromParcel(source: Parcel): DocumentImage {
                return DocumentImage(
                        if (source.readInt() != 0) source.readLong() else null,
                        source.readInt() != 0,
                        source.readInt(),
                        source.readInt(),
                        source.readString(),
                        source.readSerializable() as URL?,
                        source.readSerializable() as URL?)
            }

            override fun newArray(size: Int): Array<DocumentImage?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Copy without the remote id, so it is saved as a new image
    internal fun duplicate() = copy(id = null)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A present id is written as 1 followed by the long, and a null id as a lone 0. For
        // example, id 42 becomes the ints and longs 1, 42, while null becomes just 0.
        id?.let {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: dest.writeInt(0)
        dest.writeInt(if (markForDeletion) 1 else 0)
        dest.writeInt(deleted)
        dest.writeInt(index)
        dest.writeString(description)
        dest.writeSerializable(thumbUrl)
        dest.writeSerializable(url)
    }
}
