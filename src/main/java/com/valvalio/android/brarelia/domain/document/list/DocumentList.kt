/*
 * Holds one page of documents, together with its Paging, and moves it between Android components
 * through a Parcel; the nested enums also carry Gson names. DocumentList holds Items, each Item
 * holds a HomeOwner, and a HomeOwner holds Address and PhoneNumber lists. Each Parcel constructor
 * reads values in exactly the order its writeToParcel writes them. Nested objects are written
 * inline and read back through their CREATOR, so changing one side without the other misaligns
 * every later read.
 */
package com.valvalio.android.brarelia.domain.document.list

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.valvalio.android.brarelia.domain.document.DocumentStatus
import com.valvalio.android.brarelia.domain.document.EmailStatus
import com.valvalio.android.brarelia.domain.document.list.estimate.EstimateStatus
import com.valvalio.android.brarelia.domain.paging.Paging
import com.valvalio.android.brarelia.domain.paging.PagingData
import org.joda.time.DateTime
import org.joda.time.YearMonth

/**
 * Defaults to an empty item list and a default Paging(). In the parcel, the item count comes
 * first, then each item's fields, then the Paging.
 */
data class DocumentList(
    val data: List<Item> = emptyList(),
    val paging: Paging = Paging()
) : Parcelable {
    // Items are written as a count followed by each item's own fields
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { Item.CREATOR.createFromParcel(parcel) },
        parcel.readParcelable<Paging>(Paging::class.java.classLoader)!!
    )

    /**
     * header and yearHeader are vars, so they can be set after construction, and they are
     * parcelled with the rest. The DateTime defaults take DateTime.now() when the object is built,
     * so an Item made without dates gets its own creation time.
     */
    data class Item(
        val id: Long,
        val userId: Long,
        val purchaseOrderNumber: String?,
        override val createdAt: DateTime = DateTime.now(),
        override val groupByDate: DateTime = DateTime.now(),
        val issuedAt: DateTime = DateTime.now(),
        val emailStatus: EmailStatus = EmailStatus.UNKNOWN,
        val currencyCode: String,
        /** Document Status */
        val status: DocumentStatus = DocumentStatus.UNKNOWN,
        val documentNumber: String,
        val totalCents: Long = 0,
        val changeOrderTotalCents: Long = 0,
        val homeowner: HomeOwner,
        val quickbooksSyncStatus: QuickbooksSyncStatus? = QuickbooksSyncStatus.NONE,
        val approvalStatus: EstimateStatus = EstimateStatus.UNKNOWN,
        override var header: YearMonth? = null,
        override var yearHeader: Int? = null,
        val changeOrderCount: Int = 0
        ): Parcelable,
        PagingData,
        MonthlyHeaderItem,
        YearlyHeaderItem  {

        // Enums are read back by name with valueOf, which throws if the parcel holds a name the
        // enum no longer has. The two nullable non-string fields are read only when the int before
        // them is non-zero. For example, yearHeader = 7 is written as 1 then 7, and null is
        // written as a single 0.
        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readSerializable() as DateTime,
            parcel.readSerializable() as DateTime,
            parcel.readSerializable() as DateTime,
            EmailStatus.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            DocumentStatus.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong(),
            HomeOwner.CREATOR.createFromParcel(parcel),
            parcel.readInt().takeIf { it != 0 }?.let { QuickbooksSyncStatus.valueOf(parcel.readString()!!) },
            EstimateStatus.valueOf(parcel.readString()!!),
            parcel.readSerializable() as YearMonth?,
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
            parcel.readInt()
        )

        // Keep this order in step with the Parcel constructor above. DateTime and YearMonth travel
        // as Serializable objects, and enums travel as their names.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeLong(userId)
            parcel.writeString(purchaseOrderNumber)
            parcel.writeSerializable(createdAt)
            parcel.writeSerializable(groupByDate)
            parcel.writeSerializable(issuedAt)
            parcel.writeString(emailStatus.name)
            parcel.writeString(currencyCode)
            parcel.writeString(status.name)
            parcel.writeString(documentNumber)
            parcel.writeLong(totalCents)
            parcel.writeLong(changeOrderTotalCents)
            // Written inline without a class name, so the reader must call HomeOwner.CREATOR
            // directly at this point.
            homeowner.writeToParcel(parcel, 0)
            // Presence flag: 1 means the enum name follows, and 0 means nothing follows and the
            // field reads back as null.
            parcel.writeInt(quickbooksSyncStatus?.let { 1 }?: 0)
            quickbooksSyncStatus?.let { parcel.writeString(quickbooksSyncStatus.name) }
            parcel.writeString(approvalStatus.name)
            // writeSerializable accepts null, which is why the reader casts the result to a
            // nullable YearMonth.
            parcel.writeSerializable(header)
            // Same presence-flag scheme as quickbooksSyncStatus, so a null yearHeader is not
            // confused with a stored value.
            parcel.writeInt(yearHeader?.let { 1 }?: 0)
            yearHeader?.let { parcel.writeInt(it) }
            parcel.writeInt(changeOrderCount)
        }

        override fun describeContents(): Int = 0

        // Naming the companion CREATOR makes Kotlin emit a static field of that name, which is
        // where Android's Parcelable machinery looks up the creator.
        companion object CREATOR : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(parcel)
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * documentSigned is stored as an int, 1 or 0, and the reader treats any non-zero value as
     * true. Each list is written as its size followed by its elements.
     */
    data class HomeOwner(
        val documentSigned: Boolean,
        val name: String?,
        val addresses: List<Address> = emptyList(),
        val phoneNumbers: List<PhoneNumber> = emptyList()
    ):Parcelable{
        /**
         * The reader builds each list by reading the size first and then creating that many
         * elements in a row.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readString(),
            List(parcel.readInt()) { Address.CREATOR.createFromParcel(parcel) },
            List(parcel.readInt()) { PhoneNumber.CREATOR.createFromParcel(parcel) })

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (documentSigned) 1 else 0)
            parcel.writeString(name)
            parcel.writeInt(addresses.size)
            addresses.forEach {
                it.writeToParcel(parcel, 0)
            }
            parcel.writeInt(phoneNumbers.size)
            phoneNumbers.forEach {
                it.writeToParcel(parcel, 0)
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<HomeOwner> {
            override fun createFromParcel(parcel: Parcel): HomeOwner {
                return HomeOwner(parcel)
            }

            override fun newArray(size: Int): Array<HomeOwner?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Stored as the Type name followed by the Value's fields inline.
     */
    data class Address(
        val type: Type = Type.UNKNOWN,
        val value: Value
    ): Parcelable {
        constructor(parcel: Parcel) : this(
            Type.valueOf(parcel.readString()!!),
            Value.CREATOR.createFromParcel(parcel))

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type.name)
            value.writeToParcel(parcel, 0)
        }

        override fun describeContents(): Int = 0

        /**
         * In the parcel, only country may be null; the other five fields are read back with !!, so
         * a null there would throw.
         */
        data class Value(
            val street: String = "",
            val suite: String = "",
            val city: String = "",
            val state: String = "",
            val zip: String = "",
            val country: String?
        ): Parcelable {
            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(street)
                parcel.writeString(suite)
                parcel.writeString(city)
                parcel.writeString(state)
                parcel.writeString(zip)
                parcel.writeString(country)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<Value> {
                override fun createFromParcel(parcel: Parcel): Value {
                    return Value(parcel)
                }

                override fun newArray(size: Int): Array<Value?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Gson maps the lowercase JSON values to SERVICE and BILLING. UNKNOWN has no
         * SerializedName, so only its own constant name maps to it.
         */
        enum class Type {
            @SerializedName("service") SERVICE,
            @SerializedName("billing") BILLING,
            UNKNOWN
        }

        companion object CREATOR : Parcelable.Creator<Address> {
            override fun createFromParcel(parcel: Parcel): Address {
                return Address(parcel)
            }

            override fun newArray(size: Int): Array<Address?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Stored as the Type name followed by the number string. The number is read back with !!, so
     * it must not be null.
     */
    data class PhoneNumber(
        val type: Type = Type.UNKNOWN,
        val value: String = ""
    ): Parcelable {
        constructor(parcel: Parcel) : this(
            Type.valueOf(parcel.readString()!!),
            parcel.readString()!!)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type.name)
            parcel.writeString(value)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<PhoneNumber> {
            override fun createFromParcel(parcel: Parcel): PhoneNumber {
                return PhoneNumber(parcel)
            }

            override fun newArray(size: Int): Array<PhoneNumber?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Gson maps "mobile" and "home" to these constants, while UNKNOWN matches only its own
         * name.
         */
        enum class Type {
            @SerializedName("mobile") MOBILE,
            @SerializedName("home") HOME,
            UNKNOWN
        }

    }

    /**
     * Items are written inline after their count. Paging goes through writeParcelable, which also
     * records its class name, and readParcelable in the constructor needs Paging's class loader to
     * resolve that name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        data.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeParcelable(paging, 0)
    }


    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcel constructor reads the Paging with !!, which holds because writeToParcel always
     * writes the non-null paging field.
     */
    companion object CREATOR : Parcelable.Creator<DocumentList> {
        override fun createFromParcel(parcel: Parcel): DocumentList {
            return DocumentList(parcel)
        }

        override fun newArray(size: Int): Array<DocumentList?> {
            return arrayOfNulls(size)
        }
    }
}
