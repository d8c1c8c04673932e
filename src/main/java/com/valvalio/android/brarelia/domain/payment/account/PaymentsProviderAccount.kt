/*
 * Holds a payments-provider account, with its payment methods and reserve limit, as a Parcelable
 * that Android can pass between components. The outer writeToParcel writes its fields in a fixed
 * order and hands each payment method and the reserve limit to that object's own writeToParcel.
 * CREATOR.createFromParcel reads the fields back in that same order, so the two sides must be
 * changed together. Nullable values are written behind an int flag: 1 means present and 0 means
 * absent. Enums are written as their constant names.
 */
package com.valvalio.android.brarelia.domain.payment.account

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import java.net.URL
import org.joda.time.DateTime

data class PaymentsProviderAccount(
    val id: Long? = null,
    val createdAt: DateTime,
    val updatedAt: DateTime,
    val paymentsProviderId: Long,
    val accountId: Long,
    val userManagementUrl: URL? = null,

    val paymentMethods: List<PaymentMethod> = listOf(),

    val currencyCode: String,
    val status: AccountStatus? = null,
    val reserveLimit: ReserveLimit? = null,

    val paymentsProviderName: PaymentsProviderName = PaymentsProviderName.UNKNOWN

) : Parcelable {
  data class PaymentMethod(
      val id: Long?,
      val paymentsProviderPaymentMethodId: Long,
      val paymentsProviderAccountId: Long,
      val paymentMethodName: NamedPaymentMethod = NamedPaymentMethod.UNKNOWN,
      val settingDefaultOn: Boolean = false
  ) : Parcelable {
    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.run {
        // A 1 or 0 flag comes first, so the reader knows whether a long follows before it tries to
        // read the id.
        if (this@PaymentMethod.id != null) {
          writeInt(1)
          writeLong(this@PaymentMethod.id)
        } else writeInt(0)

        writeLong(paymentsProviderPaymentMethodId)
        writeLong(paymentsProviderAccountId)
        // The constant's name is written, and valueOf maps it back on read; valueOf throws
        // IllegalArgumentException if the reading side has no constant with that name.
        writeString(paymentMethodName.name)
        writeInt(if (settingDefaultOn) 1 else 0)
      }
    }

    companion object CREATOR : Parcelable.Creator<PaymentMethod> {
      override fun createFromParcel(parcel: Parcel): PaymentMethod {
        return PaymentMethod(
            id = if (parcel.readInt() == 0) null else parcel.readLong(),
            paymentsProviderPaymentMethodId = parcel.readLong(),
            paymentsProviderAccountId = parcel.readLong(),
            paymentMethodName = NamedPaymentMethod.valueOf(parcel.readString()!!),
            settingDefaultOn = parcel.readInt() != 0
        )
      }

      override fun newArray(size: Int): Array<PaymentMethod?> { return arrayOfNulls(size) }
    }
  }

  /**
   * The SerializedName values let Gson map lowercase JSON strings such as "action_required" to
   * these constants.
   */
  enum class AccountStatus {
    @SerializedName("pending") PENDING,
    @SerializedName("active") ACTIVE,
    @SerializedName("action_required") ACTION_REQUIRED,
    @SerializedName("disabled") DISABLED
  }

  data class ReserveLimit(
      val status: ReserveLimitStatus
  ) : Parcelable {
    override fun describeContents(): Int { return 0 }

    /**
     * Only the status name is written, with no presence flag, because status is non-null; whether
     * the whole ReserveLimit is absent is recorded by the outer class.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.run {
        writeString(status.name)
      }
    }

    companion object CREATOR : Parcelable.Creator<ReserveLimit> {
      override fun createFromParcel(parcel: Parcel): ReserveLimit {
        return ReserveLimit(
            status = ReserveLimitStatus.valueOf(parcel.readString()!!)
        )
      }

      override fun newArray(size: Int): Array<ReserveLimit?> { return arrayOfNulls(size) }
    }
  }

  enum class ReserveLimitStatus {
    @SerializedName("ok") OK,
    @SerializedName("warning") WARNING,
    @SerializedName("limit_reached") LIMIT_REACHED
  }

  override fun describeContents(): Int { return 0 }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.run {
      if (this@PaymentsProviderAccount.id != null) {
        parcel.writeInt(1)
        parcel.writeLong(this@PaymentsProviderAccount.id)
      } else writeInt(0)

      // DateTime and URL go through Java serialization, and the reader casts each value back to
      // its type.
      writeSerializable(createdAt)
      writeSerializable(updatedAt)
      writeLong(paymentsProviderId)
      writeLong(accountId)
      writeSerializable(userManagementUrl)
      // The list size is written before the records, and the records have no separators; for two
      // methods the parcel holds 2, then both records back to back.
      writeInt(paymentMethods.size)
      for (p in paymentMethods) p.writeToParcel(parcel, 0)
      writeString(currencyCode)

      // A status is written as a flag followed by the enum name; a null status is written as 0
      // alone.
      if (status != null) {
        writeInt(1)
        writeString(status.name)
      } else writeInt(0)

      // A reserve limit is written as the flag 1 followed by its nested record, in place.
      if (reserveLimit != null) {
        writeInt(1)
        reserveLimit.writeToParcel(parcel, 0)
      } else writeInt(0)

      writeString(paymentsProviderName.name)
    }
  }

  companion object CREATOR : Parcelable.Creator<PaymentsProviderAccount> {
    override fun createFromParcel(parcel: Parcel): PaymentsProviderAccount {
      return PaymentsProviderAccount(
          id = if (parcel.readInt() == 0) null else parcel.readLong(),

          createdAt = parcel.readSerializable() as DateTime,
          updatedAt = parcel.readSerializable() as DateTime,

          paymentsProviderId = parcel.readLong(),
          accountId = parcel.readLong(),
          userManagementUrl = parcel.readSerializable() as URL?,

          paymentMethods = MutableList(parcel.readInt()) {
            // Each call reads exactly one PaymentMethod record, so the count read just before
            // fixes how many records are read.
            PaymentMethod.createFromParcel(parcel)
          },

          currencyCode = parcel.readString()!!,

          status = if (parcel.readInt() == 0) null else {
            AccountStatus.valueOf(parcel.readString()!!)
          },

          reserveLimit = if (parcel.readInt() == 0) null else {
            // This is reached only after the flag 1 was read, so the next value in the parcel is
            // the nested status name.
            ReserveLimit.createFromParcel(parcel)
          },

          paymentsProviderName = PaymentsProviderName.valueOf(parcel.readString()!!)
      )
    }

    override fun newArray(size: Int): Array<PaymentsProviderAccount?> {
      return arrayOfNulls(size)
    }
  }
}
