/*
 * Holds an invoice summary as a list of per-month entries. Each entry has paid amounts and active
 * amounts as BigDecimal values. Every level is Parcelable. Each parent writes its children in a
 * fixed order, and each Parcel constructor must read the fields back in exactly that order. The
 * nested CREATOR objects let the outer classes read their children without reflection.
 */
package com.valvalio.android.brarelia.domain.document.list.invoice

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import org.joda.time.YearMonth

data class InvoiceSummary(
    val data: List<Data>
) : Parcelable {

    /**
     * Reads the item count first and then that many Data entries, which mirrors writeToParcel; a
     * count of 0 gives an empty list.
     */
    constructor(parcel: Parcel) : this(
            mutableListOf<Data>().apply {
                var dataLength = parcel.readInt()

                while (dataLength-- != 0) {
                    add(Data.CREATOR.createFromParcel(parcel))
                }
            })

    /**
     * The month is stored as its raw string so it can be parcelled directly, and it is turned into
     * a YearMonth only when asked for.
     */
    data class Data(
        private val createdAtMonth: String,
        val paid: Paid,
        val active: Active
    ) : Parcelable {

        // Reads in write order: month string, then Paid, then Active. The `!!` throws if the
        // parcel holds a null string at that point.
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                Paid.CREATOR.createFromParcel(parcel),
                Active.CREATOR.createFromParcel(parcel))

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(createdAtMonth)
            paid.writeToParcel(parcel, 0)
            active.writeToParcel(parcel, 0)
        }

        override fun describeContents(): Int = 0

        // Parses on every call. A string that is not in ISO year-month form makes YearMonth.parse
        // throw.
        fun getCreatedAtMonth(): YearMonth = YearMonth.parse(createdAtMonth)

        data class Paid(
            val amountPaid: BigDecimal,
            val changeOrdersPaid: BigDecimal
        ) : Parcelable {

            // Reads amountPaid and then changeOrdersPaid, the same order writeToParcel uses; each
            // cast fails if the parcel holds something other than a BigDecimal there.
            constructor(parcel: Parcel) : this(parcel.readSerializable() as BigDecimal, parcel.readSerializable() as BigDecimal)

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeSerializable(amountPaid)
                parcel.writeSerializable(changeOrdersPaid)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<Paid> {
                override fun createFromParcel(parcel: Parcel): Paid = Paid(parcel)

                override fun newArray(size: Int): Array<Paid?> = arrayOfNulls(size)
            }
        }

        data class Active(
            val amountOutstanding: BigDecimal,
            val total: BigDecimal,
            val changeOrdersTotal: BigDecimal
        ) : Parcelable {

            /**
             * Reads amountOutstanding, total and changeOrdersTotal in that order, which matches
             * writeToParcel.
             */
            constructor(parcel: Parcel) : this(parcel.readSerializable() as BigDecimal, parcel.readSerializable() as BigDecimal, parcel.readSerializable() as BigDecimal)

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeSerializable(amountOutstanding)
                parcel.writeSerializable(total)
                parcel.writeSerializable(changeOrdersTotal)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<Active> {
                override fun createFromParcel(parcel: Parcel): Active = Active(parcel)

                override fun newArray(size: Int): Array<Active?> = arrayOfNulls(size)
            }
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data = Data(parcel)

            override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
        }
    }

    /**
     * Writes the size before the items so the Parcel constructor knows how many Data entries to
     * read; children are written with flags 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)

        for (item in data) {
            item.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InvoiceSummary> {
        override fun createFromParcel(parcel: Parcel): InvoiceSummary = InvoiceSummary(parcel)

        override fun newArray(size: Int): Array<InvoiceSummary?> = arrayOfNulls(size)
    }
}
