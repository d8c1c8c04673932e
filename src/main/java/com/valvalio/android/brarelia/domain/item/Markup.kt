/*
 * Markup stored by name, amount and percent in the markups table, and also passed between Android
 * components as a Parcelable. writeToParcel and CREATOR must keep the same field order: name,
 * amount, percent, display text, then checked as an int. Changing the order on one side only would
 * read values into the wrong fields.
 */
package com.valvalio.android.brarelia.domain.item

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.valvalio.android.brarelia.domain.base.Aggregate
import com.valvalio.android.brarelia.infrastructure.serialization.NonNullStringAdapter
import java.math.BigDecimal

@DatabaseTable(tableName = "markups")
data class Markup(
    @DatabaseField @JsonAdapter(value = NonNullStringAdapter::class, nullSafe = false) var name: String = "",
    @DatabaseField var amount: BigDecimal? = null,
    @DatabaseField var percent: BigDecimal? = null,
    var formattedLineItemMarkupDisplay: String? = null,
    var checked: Boolean = false
): Aggregate(), Parcelable {

    override fun describeContents() = 0

    /**
     * formattedLineItemMarkupDisplay and checked are parcelled but carry no DatabaseField, so they
     * travel in the parcel without being stored in the table.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeSerializable(amount)
        parcel.writeSerializable(percent)
        parcel.writeString(formattedLineItemMarkupDisplay)
        // checked is written as 1 or 0. Reading treats any nonzero value as true.
        parcel.writeInt(if (checked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<Markup> {
            override fun createFromParcel(parcel: Parcel): Markup {
                // readString()!! relies on name having been written non-null, which holds because
                // name is a non-null String.
                return Markup(
                    parcel.readString()!!,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Markup?> {
                return arrayOfNulls(size)
            }

        }
    }
}
