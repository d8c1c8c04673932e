/*
 * Carries the two signature-toggle flags and implements `Parcelable` so they can be passed between
 * Android components. Each Boolean is written as an int, 1 or 0, and read back as "not zero".
 */
package com.valvalio.android.brarelia.domain.document

import android.os.Parcel
import android.os.Parcelable

class DocumentToggleOptions(val enableHomeOwnerSignatureToggle: Boolean,
                            val enableContractorSignatureToggle: Boolean): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enableHomeOwnerSignatureToggle) 1 else 0)
        dest.writeInt(if (enableContractorSignatureToggle) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentToggleOptions> = object : Parcelable.Creator<DocumentToggleOptions> {
            override fun createFromParcel(source: Parcel): DocumentToggleOptions {
                // Reads must follow the write order, home owner first and then contractor;
                // swapping them would silently swap the two flags.
                return DocumentToggleOptions(source.readInt() != 0, source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<DocumentToggleOptions?> {
                return arrayOfNulls(size)
            }

        }
    }
}
