/*
 * Holds how one signature is shown: a show flag, an image URL, a signing time and a homeowner
 * flag, and parcels them by hand. writeToParcel and createFromParcel must handle the same four
 * values in the same order: booleans as 1/0 ints, and the URL and DateTime through Java
 * serialization.
 */
package com.valvalio.android.brarelia.domain.changeorder

import android.os.Parcel
import android.os.Parcelable
import java.net.URL
import org.joda.time.DateTime

data class SignatureModel(val showSignature: Boolean = false, val signatureUrl: URL? = null, val signedAt: DateTime? = null, @Transient val isHomeOwner: Boolean = false): Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(if (showSignature) 1 else 0)
    parcel.writeSerializable(signatureUrl)
    parcel.writeSerializable(signedAt)
    parcel.writeInt(if (isHomeOwner) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<SignatureModel> {
    override fun createFromParcel(parcel: Parcel): SignatureModel {
      return SignatureModel(
              parcel.readInt() != 0,
              parcel.readSerializable() as URL?,
              parcel.readSerializable() as DateTime?,
              parcel.readInt() != 0)
    }

    override fun newArray(size: Int): Array<SignatureModel?> {
      return arrayOfNulls(size)
    }
  }
}
