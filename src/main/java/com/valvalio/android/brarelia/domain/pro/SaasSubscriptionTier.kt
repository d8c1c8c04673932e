/*
 * Lists the two subscription tiers and makes each one Parcelable by writing its constant name and
 * restoring it with valueOf.
 */
package com.valvalio.android.brarelia.domain.pro

import android.os.Parcel
import android.os.Parcelable

enum class SaasSubscriptionTier : Parcelable {
    BRARELIA_PRO,
    BRARELIA_ELITE;

    /***************************************************************************************************
     *
     * `Parcel` stuff...
     *
     **************************************************************************************************/

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<SaasSubscriptionTier> {
        override fun createFromParcel(parcel: Parcel): SaasSubscriptionTier {
            // Throws if the parcel holds null or a name that matches no constant.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SaasSubscriptionTier?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR = Creator()
    }
}
