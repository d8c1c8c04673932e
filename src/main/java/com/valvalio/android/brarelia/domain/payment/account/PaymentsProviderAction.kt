/*
 * Parcelable record of a provider action, its completion time and an optional link. It is written
 * by hand, so writeToParcel and Creator must read and write the fields in the same order.
 */
package com.valvalio.android.brarelia.domain.payment.account

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime

data class PaymentsProviderAction(val action: PaymentProviderAction,
                                  val completedAt: DateTime? = null,
                                  val link: Link?) : Parcelable {

    override fun writeToParcel(dest: Parcel,
                               flags: Int) {

        with(dest) {

            // Written as the enum name, which Creator turns back with valueOf; that call throws if
            // the name matches no constant.
            writeString(action.name)
            writeSerializable(completedAt)

            // A 1 or 0 marker comes before the link so createFromParcel knows whether a parcelable
            // follows; a null link writes only the 0.
            if (link != null) {
                writeInt(1)
                writeParcelable(link, 0)
            }
            else {
                writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentsProviderAction> = Creator()
    }

    class Creator : Parcelable.Creator<PaymentsProviderAction> {

        override fun createFromParcel(source: Parcel): PaymentsProviderAction = with(source) {
            PaymentsProviderAction(
                    action = PaymentProviderAction.valueOf(readString()!!),
                    completedAt = readSerializable() as DateTime?,
                    link = if (readInt() != 0) readParcelable<Link>(Link::class.java.classLoader) else null)
        }

        override fun newArray(size: Int): Array<PaymentsProviderAction?> = arrayOfNulls(size)
    }
}
