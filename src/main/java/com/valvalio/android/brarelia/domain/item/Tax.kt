/*
 * Defines a named tax amount that ORMLite stores in the taxes table, Gson serialises and Android
 * passes between components as a Parcelable. Equality and hashing use name and amount only. The
 * parcel carries just those two fields, in a fixed order that the creator reads back.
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

@DatabaseTable(tableName = "taxes")
class Tax(
        @field:JsonAdapter(NonNullStringAdapter::class, nullSafe = false)
        @field:DatabaseField
        var name: String = "",
        @field:DatabaseField
        var amount: BigDecimal = BigDecimal.ZERO
) : Aggregate(), Parcelable {

    /**
     * Inherited fields are not compared. BigDecimal equality includes scale, so taxes of 1.0 and
     * 1.00 with the same name count as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Tax

        if (name != other.name) return false
        if (amount != other.amount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + amount.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Name is written first, then amount; createFromParcel must read them in this same order.
     * Nothing held by Aggregate is written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeSerializable(amount)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Tax> {
            override fun createFromParcel(parcel: Parcel): Tax {
                return Tax(parcel.readString()!!, parcel.readSerializable() as BigDecimal)
            }

            override fun newArray(size: Int): Array<Tax?> {
                return arrayOfNulls(size)
            }
        }
    }
}
