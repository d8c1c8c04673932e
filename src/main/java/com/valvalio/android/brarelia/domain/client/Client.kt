/*
 * A contact that is stored in the clients table through ORMLite and parcelled by hand. Its address
 * is kept as five flat string columns. Those columns are exposed as an Address object or as a
 * formatted multi-line string. The order of the fields in writeToParcel must match the order of
 * the constructor arguments that CREATOR reads back.
 */
package com.valvalio.android.brarelia.domain.client

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.valvalio.android.brarelia.domain.Address
import com.valvalio.android.brarelia.domain.base.Aggregate
import com.valvalio.android.brarelia.infrastructure.serialization.NonNullStringAdapter

/**
 * Because nullSafe = false, Gson does not wrap NonNullStringAdapter in its own null handling. A
 * JSON null therefore reaches the adapter itself instead of being set directly on these non-null
 * String fields.
 */
@DatabaseTable(tableName = "clients")
data class Client(

  @DatabaseField
  @JsonAdapter(NonNullStringAdapter::class, nullSafe = false)
  var email: String = "",

  @DatabaseField
  @JsonAdapter(NonNullStringAdapter::class, nullSafe = false)
  var name: String = "",

  @DatabaseField
  @JsonAdapter(NonNullStringAdapter::class, nullSafe = false)
  var notes: String = "",

  @DatabaseField
  @JsonAdapter(NonNullStringAdapter::class, nullSafe = false)
  var phone1: String = "",

  @DatabaseField
  @JsonAdapter(NonNullStringAdapter::class, nullSafe = false)
  var phone2: String = "",

  @DatabaseField
  @JsonAdapter(NonNullStringAdapter::class, nullSafe = false)
  private var address1: String = "",

  @DatabaseField
  @JsonAdapter(NonNullStringAdapter::class, nullSafe = false)
  private var address2: String = "",

  @DatabaseField
  @JsonAdapter(NonNullStringAdapter::class, nullSafe = false)
  private var city: String = "",

  @DatabaseField
  @JsonAdapter(NonNullStringAdapter::class, nullSafe = false)
  private var state: String = "",

  @DatabaseField
  @JsonAdapter(NonNullStringAdapter::class, nullSafe = false)
  private var zip: String = "",

  @DatabaseField
  private val _id: Long = hashCode().toLong()) : Parcelable, Aggregate() {

  companion object {
    /**
     * These match the field names email and name, which ORMLite uses as column names by default.
     */
    const val EMAIL_COLUMN_NAME = "email"
    const val NAME_COLUMN_NAME = "name"
    @JvmField val CREATOR = object : Parcelable.Creator<Client> {
      // The arguments follow constructor order, so the eleven reads line up with the eleven writes
      // in writeToParcel.
      override fun createFromParcel(parcel: Parcel): Client = Client(
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readLong()
              )

      override fun newArray(size: Int): Array<Client?> = arrayOfNulls(size)
    }
  }

  /**
   * The getter builds a new Address on every read, so changing the returned object does not change
   * this Client. Assign a whole Address to update the five columns.
   */
  var address: Address
    get() {
      return Address(address1, address2, state, zip, city)
    }
    set(newAddress) {
      address1 = newAddress.address1
      address2 = newAddress.address2
      state = newAddress.state
      zip = newAddress.zip
      city = newAddress.city
    }

  /**
   * Empty parts are dropped at both levels. For example, address1 "A", address2 "", city "C",
   * state "S" and zip "" give the lines "A" and "C S", which yields "A\nC S". If all five fields
   * are empty, the result is "".
   */
  val formattedAddress: String
    get() = listOf(address1,
            address2,
            listOf(city, state, zip).filter { it.isNotEmpty() }.joinToString(" ")).filter { it.isNotEmpty() }.joinToString("\n")

  override fun describeContents(): Int = 0

  /**
   * The write order must stay in step with createFromParcel: five contact strings, then address1,
   * address2, city, state and zip, then _id.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
    writeString(email)
    writeString(name)
    writeString(notes)
    writeString(phone1)
    writeString(phone2)
    writeString(address1)
    writeString(address2)
    writeString(city)
    writeString(state)
    writeString(zip)
    writeLong(_id)
  }
}
