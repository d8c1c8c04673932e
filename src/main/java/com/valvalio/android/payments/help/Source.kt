/*
 * Lists the entry points of the PayPal help screen and makes them Parcelable so one can travel in
 * fragment arguments, written and read back by constant name.
 */
package com.valvalio.android.payments.help

import android.os.Parcel
import android.os.Parcelable

enum class Source : Parcelable {
    PAYPAL_INTRO,
    PAYPAL_STEPS,
    PAYPAL_SETTINGS;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Source> {
        override fun createFromParcel(parcel: Parcel): Source {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Source?> {
            return arrayOfNulls(size)
        }
    }
}
