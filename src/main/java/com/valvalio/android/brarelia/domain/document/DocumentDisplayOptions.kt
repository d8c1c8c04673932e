/*
 * Holds the flags for whether a document shows its total, price and quantity, and makes them
 * Parcelable. Each Boolean is written as 1 or 0 and read back in the same order.
 */
package com.valvalio.android.brarelia.domain.document

import android.os.Parcel
import android.os.Parcelable

class DocumentDisplayOptions(
    val showTotal: Boolean,
    val showPrice: Boolean,
    val showQuantity: Boolean
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel, so a new flag has to be added
     * to both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (showTotal) 1 else 0)
        dest.writeInt(if (showPrice) 1 else 0)
        dest.writeInt(if (showQuantity) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DocumentDisplayOptions> {
        override fun createFromParcel(parcel: Parcel): DocumentDisplayOptions {
            // Kotlin evaluates arguments left to right, so the reads fill showTotal, showPrice and
            // showQuantity in that order. Any nonzero int reads as true.
            return DocumentDisplayOptions(parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<DocumentDisplayOptions?> {
            return arrayOfNulls(size)
        }
    }
}
