/*
 * Wraps a list of banners for parceling. The list is written as a count followed by each banner's
 * fields back to back, so the default empty list writes only 0.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.model

import android.os.Parcel
import android.os.Parcelable

data class Banners(
    val data: List<Banner> = listOf(),
): Parcelable {
    // Banners are written without a per-item null marker, so they are read back the same way
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { Banner.createFromParcel(parcel) }
    )

    /**
     * The constructor calls createFromParcel count times, and each call consumes one banner in
     * order. For example, two banners are written as 2, then the fields of the first banner, then
     * the fields of the second.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        data.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Banners> {
        override fun createFromParcel(parcel: Parcel): Banners {
            return Banners(parcel)
        }

        override fun newArray(size: Int): Array<Banners?> {
            return arrayOfNulls(size)
        }
    }
}
