/*
 * Holds a payments provider's configuration (its payment methods with fee rates and refund
 * windows, an optional account with per-method settings, pending actions and linked methods, and
 * the supported currencies) and lets the whole tree travel through Android Parcels. Each class
 * writes its fields in a fixed order in writeToParcel, and its CREATOR reads them back in exactly
 * that order. Parents call the children's writeToParcel and CREATOR.createFromParcel inline, so
 * nested data sits contiguously in one parcel. Nullable numbers and booleans are preceded by an
 * int flag (1 present, 0 absent), and lists and maps by their size. Enums are stored by constant
 * name and restored with valueOf. Any field change must be made to both writer and reader at the
 * same position.
 */
package com.valvalio.android.brarelia.domain.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Locale
import org.joda.time.DateTime

/**
 * This model represents a provider of payment settings (payment methods, account and supported
 * currencies).
 *
 * [name] is limited to the set of providers represented in [PaymentsProviderName] enum.
 */
data class PaymentsModel(
        val id: Long,
        val name: PaymentsProviderName,
        val label: String,
        val paymentMethods: List<PaymentMethod>,
        val account: Account?,
        val supportedCurrencies: List<String>
) : Parcelable {

    /**
     * One payment method offered by the provider. Its rates and refund window are parceled inline,
     * right after the method's own name, label and index.
     */
    data class PaymentMethod(
            val name: NamedPaymentMethod,
            val label: String,
            val index: Int,
            val rates: Rate,
            val refundWindow: RefundWindow
    ) : Parcelable {
        /**
         * Fee terms of a payment method. The default percentage is built from the string form of
         * 3.49, so the BigDecimal is exactly 3.49 with scale 2 rather than the binary
         * approximation that the Double constructor would give.
         */
        data class Rate(
            val localizedLabel: String? = "",
            val variableFeePercent: BigDecimal = BigDecimal(3.49.toString()),
            val fixedFeeCents: Int? = null,
            val maxFeeCents: Int? = null,
            val value: String? = "") : Parcelable {

            /**
             * Returns 0 because nothing written here is a file descriptor; the same holds for
             * every describeContents in this file.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes the label, then the percentage as a Serializable, then the two optional fee
             * amounts each behind a presence flag, then value. A null fixedFeeCents contributes
             * only the int 0, while 250 contributes 1 followed by 250.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(localizedLabel)
                parcel.writeSerializable(variableFeePercent)
                fixedFeeCents?.let {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                } ?: run {
                    parcel.writeInt(0)
                }
                maxFeeCents?.let {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                } ?: run {
                    parcel.writeInt(0)
                }
                parcel.writeString(value)
            }

            /**
             * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that the
             * Android framework looks up on Parcelable classes.
             */
            companion object CREATOR : Parcelable.Creator<Rate> {
                override fun createFromParcel(parcel: Parcel): Rate {
                    // Kotlin evaluates arguments left to right, so each read consumes the slot its
                    // matching write produced. Each if reads the flag first and reads the value
                    // only when the flag is nonzero.
                    return Rate(parcel.readString(),
                            parcel.readSerializable() as BigDecimal,
                            if (parcel.readInt() != 0) parcel.readInt() else null,
                            if (parcel.readInt() != 0) parcel.readInt() else null,
                            parcel.readString())
                }

                override fun newArray(size: Int): Array<Rate?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Written as max then min and read back positionally, so the parameter order and the write
         * order must stay aligned or the two values swap after a round trip.
         */
        data class RefundWindow(
            val max: Int = 0,
            val min: Int = 0) : Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(max)
                parcel.writeInt(min)
            }

            companion object CREATOR : Parcelable.Creator<RefundWindow> {
                override fun createFromParcel(parcel: Parcel): RefundWindow {
                    return RefundWindow(parcel.readInt(), parcel.readInt())
                }

                override fun newArray(size: Int): Array<RefundWindow?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The enum is stored by its constant name. The children are written inline with flags 0
         * rather than through writeParcelable, so no class name precedes them, and the reader must
         * call their CREATORs directly, in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name.name)
            parcel.writeString(label)
            parcel.writeInt(index)
            rates.writeToParcel(parcel, 0)
            refundWindow.writeToParcel(parcel, 0)
        }

        companion object CREATOR : Parcelable.Creator<PaymentMethod> {
            override fun createFromParcel(parcel: Parcel): PaymentMethod {
                // valueOf throws IllegalArgumentException when the stored name matches no
                // constant, so renaming a constant makes parcels that hold the old name
                // unreadable.
                return PaymentMethod(NamedPaymentMethod.valueOf(parcel.readString()),
                        parcel.readString(), parcel.readInt(), Rate.createFromParcel(parcel),
                        RefundWindow.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<PaymentMethod?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Account state at the provider. settings, actions and the optional scalars may be null, while
     * paymentMethod is a non-null list and is parceled without a presence flag.
     */
    data class Account(
            val id: Long,
            val status: Status,
            val currencyCode: String? = null,
            val createdAt: DateTime? = null,
            val userManagementUrl: String,
            val settings: Map<@JvmSuppressWildcards NamedPaymentMethod?, Setting>? = null,
            val canTransact: Boolean,
            val actions: List<Action>? = listOf<Action>(),
            val riskHold: Boolean? = null,
            val paypalEmail: String? = null,
            val merchantId: String? = null,
            val paymentMethod: List<@JvmSuppressWildcards AccountPaymentMethod>,
            val externalAccountId: Long? = null
    ) : Parcelable {

        data class Setting(
                val id: Long,
                val defaultSetting: Boolean
        ) : Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeLong(id)
                // The boolean is written as an int, 1 for true and 0 for false; the reader treats
                // any nonzero value as true.
                parcel.writeInt(if (defaultSetting) 1 else 0)
            }

            companion object CREATOR : Parcelable.Creator<Setting> {
                override fun createFromParcel(parcel: Parcel): Setting {
                    return Setting(parcel.readLong(), parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<Setting?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class Action(
                val id: Long,
                val index: Int,
                @SerializedName("action") val type: Type = Type.UNKNOWN,
                val actionLabel: String,
                val completedAt: DateTime? = null
        ) : Parcelable {
            enum class Type {
                OPT_IN,
                COMPLETE_REGISTRATION,
                CONFIRM_EMAIL,
                CONNECT_BANK,
                SETUP_WITHDRAWALS,
                UNKNOWN;

                /**
                 * Lowercases with the default locale, so CONNECT_BANK gives connect_bank.
                 * writeToParcel uses name, not toString, so this text does not affect parceling.
                 */
                override fun toString(): String {
                    return this.name.lowercase(Locale.getDefault())
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeLong(id)
                parcel.writeInt(index)
                parcel.writeString(type.name)
                parcel.writeString(actionLabel)
                // completedAt is written as a Serializable and cast back to a nullable DateTime,
                // so a null value round-trips as null.
                parcel.writeSerializable(completedAt)
            }

            companion object CREATOR : Parcelable.Creator<Action> {
                override fun createFromParcel(parcel: Parcel): Action {
                    return Action(parcel.readLong(), parcel.readInt(),
                            Type.valueOf(parcel.readString()), parcel.readString(),
                            parcel.readSerializable() as DateTime?)
                }

                override fun newArray(size: Int): Array<Action?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * id is the only nullable field and gets the flag-then-long encoding; paymentMethodName
         * defaults to UNKNOWN.
         */
        data class AccountPaymentMethod(
            val id: Long?,
            val paymentMethodName: NamedPaymentMethod = NamedPaymentMethod.UNKNOWN,
            val paymentMethodLabel: String,
            val settingDocumentToggleDefaultOn: Boolean = false
        ) : Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                id?.let {
                    parcel.writeInt(1)
                    parcel.writeLong(it)
                } ?: run {
                    parcel.writeInt(0)
                }
                parcel.writeString(paymentMethodName.name)
                parcel.writeString(paymentMethodLabel)
                parcel.writeInt(if (settingDocumentToggleDefaultOn) 1 else 0)
            }

            companion object CREATOR : Parcelable.Creator<AccountPaymentMethod> {
                override fun createFromParcel(parcel: Parcel): AccountPaymentMethod {
                    // Reads the id flag before the id itself, then the enum name, the label and
                    // the toggle, mirroring the writer above.
                    return AccountPaymentMethod(if (parcel.readInt() != 0) parcel.readLong() else null,
                            (NamedPaymentMethod.valueOf(parcel.readString())),
                            parcel.readString(), parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<AccountPaymentMethod?> {
                    return arrayOfNulls(size)
                }
            }

        }

        enum class Status {
            PENDING,
            ACTIVE,
            DISABLED,
            UNKNOWN
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * This field order is the contract with CREATOR.createFromParcel: id, status,
         * currencyCode, createdAt, userManagementUrl, settings, canTransact, actions, riskHold,
         * paypalEmail, merchantId, paymentMethod, externalAccountId.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(status.name)
            parcel.writeString(currencyCode)
            parcel.writeSerializable(createdAt)
            parcel.writeString(userManagementUrl)
            // A map of two entries, one of them keyed by null, becomes 1, then 2, then for each
            // entry a key flag, the key name only when that flag is 1, and the Setting's long and
            // int.
            settings?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                for ((key, value) in it) {
                    parcel.writeInt(if (key != null) 1 else 0)
                    key?.let { parcel.writeString(key.name) }
                    value.writeToParcel(parcel, 0)
                }
            } ?: run {
                parcel.writeInt(0)
            }
            parcel.writeInt(if (canTransact) 1 else 0)
            actions?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                for (action in it) {
                    action.writeToParcel(parcel, 0)
                }
            } ?: run {
                parcel.writeInt(0)
            }
            // riskHold has three states, so it takes up to two ints: absent is 0 alone, and
            // present is 1 followed by 1 or 0.
            riskHold?.let {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            } ?: run {
                parcel.writeInt(0)
            }
            parcel.writeString(paypalEmail)
            parcel.writeString(merchantId)
            // There is no presence flag because the list is non-null, so the reader goes straight
            // to the count.
            parcel.writeInt(paymentMethod.size)
            for (paymentMethod in paymentMethod) {
                paymentMethod.writeToParcel(parcel, 0)
            }
            externalAccountId?.let {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } ?: run {
                parcel.writeInt(0)
            }

        }

        companion object CREATOR : Parcelable.Creator<Account> {
            override fun createFromParcel(parcel: Parcel): Account {
                // Arguments follow the constructor order and are evaluated left to right. Every
                // nested build block therefore finishes consuming its entries before the next
                // scalar is read.
                return Account(parcel.readLong(),
                        Status.valueOf(parcel.readString()),
                        parcel.readString(),
                        parcel.readSerializable() as DateTime?,
                        parcel.readString(),
                        if (parcel.readInt() != 0)
                            buildMap<NamedPaymentMethod?, Setting> {
                                // The range 0..n-1 runs n times and is empty for a count of 0 (a
                                // count of 3 gives i = 0, 1, 2). The count is read once, when the
                                // range is built, before any entry is read.
                                for (i in 0..parcel.readInt() - 1) {
                                    // The key flag decides whether a name is read at all; the
                                    // Setting is read after the key in both branches.
                                    put(if (parcel.readInt() != 0) NamedPaymentMethod.valueOf(parcel.readString()) else null,
                                            Setting.createFromParcel(parcel))
                                }
                            }
                        else null,
                        parcel.readInt() != 0,
                        if (parcel.readInt() != 0)
                            buildList<Action> {
                                for (i in 0..parcel.readInt() - 1) {
                                    add(Action.createFromParcel(parcel))
                                }
                            }
                        else null,
                        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                        parcel.readString(), parcel.readString(),
                        buildList<AccountPaymentMethod> {
                            // Matching the writer, there is no presence flag here, and the result
                            // is always a list, empty when the count is 0.
                            for (i in 0..parcel.readInt() - 1) {
                                add(AccountPaymentMethod.createFromParcel(parcel))
                            }
                        },
                if (parcel.readInt() != 0) parcel.readLong() else null)
            }

            override fun newArray(size: Int): Array<Account?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the scalars first, then the payment method count and each method inline, then the
     * account behind a flag, and finally the currency list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name.name)
        parcel.writeString(label)
        parcel.writeInt(paymentMethods.size)
        for (tmpPaymentMethod in paymentMethods) {
            tmpPaymentMethod.writeToParcel(parcel, 0)
        }
        account?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }

        // writeStringList pairs with createStringArrayList in the reader, and both keep the list's
        // order.
        parcel.writeStringList(supportedCurrencies)
    }

    companion object CREATOR : Parcelable.Creator<PaymentsModel> {
        /**
         * Reads in the writer's order. The account flag decides whether Account.createFromParcel
         * consumes the following data before the currency list is read.
         */
        override fun createFromParcel(parcel: Parcel): PaymentsModel {
            return PaymentsModel(parcel.readLong(),
                    PaymentsProviderName.valueOf(parcel.readString()),
                    parcel.readString(),
                    buildList<PaymentMethod> {
                        for (i in 0..parcel.readInt() - 1) {
                            add(PaymentMethod.createFromParcel(parcel))
                        }
                    },
                    if (parcel.readInt() != 0) Account.createFromParcel(parcel) else null,
                    parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<PaymentsModel?> {
            return arrayOfNulls(size)
        }
    }
}
