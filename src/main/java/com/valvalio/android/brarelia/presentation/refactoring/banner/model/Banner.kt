/*
 * Holds a banner's data: where it shows, how it looks, its link, its display logic and optional
 * merge fields, along with the enums for those choices. Parcelable is written by hand at three
 * levels. Banner writes its own fields, Template writes its type and then Metadata writes its
 * fields, so one Banner becomes a single flat sequence in the parcel. Each parcel constructor must
 * read values in exactly the order its writeToParcel writes them. Enum values go into the parcel
 * as their names and are read back with valueOf.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.model

import android.os.Parcel
import android.os.Parcelable

data class Banner(
    val id: String,
    val locations: List<BannerLocation>,
    val template: Template,
    val link: String,
    val showLogic: Logic,
    val mergeFields: List<Field>?,
): Parcelable {
    /**
     * Logic is stored in the parcel by name, so renaming a constant changes what is written, and
     * valueOf throws when it reads a name it does not know.
     */
    enum class Logic {
        PAYMENTS_REQUIRED_ACTIONS_CONFIRM_ACCOUNT, PAYMENTS_REQUIRED_ACTIONS_COMPLETE_KYC,PAYMENTS_REQUIRED_ACTIONS_CONNECT_BANK, INVOICE_OVERDUE,
        BRARELIA_PRO,BRARELIA_PRO_QB_UPGRADE,BRARELIA_ELITE, PAYPAL_ONBOARDING, PAYMENTS_ONBOARDING, DOCUMENT_USAGE_LIMIT,
        SETTINGS_USAGE_LIMIT, SETTINGS_BRARELIA_ELITE, SETTINGS_BRARELIA_REWARDS, INVOICE_BRARELIA_REWARDS,
        UNKNOWN
    }
    enum class Field {
        DOCUMENT_ID, DOCUMENT_NUMBER, DOCUMENT_CREDITS_LEFT
    }
    data class Template (
        val type: Type,
        val metadata: Metadata,
    ) : Parcelable {
        /**
         * Reads the type name and then the metadata, in the same order that writeToParcel uses. If
         * the type string is null, the !! throws.
         */
        constructor(parcel: Parcel) : this(
            Type.valueOf(parcel.readString()!!),
            Metadata.createFromParcel(parcel))

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type.name)
            metadata.writeToParcel(parcel, 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Template> {
            override fun createFromParcel(parcel: Parcel) = Template(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Template>(size)
        }
    }
    /**
     * The nullable Strings go straight through writeString and readString. The nullable icon and
     * viewed fields are written after an int marker instead.
     */
    data class Metadata(
        val title: String?,
        val description: String?,
        val icon: Icon?,
        val buttonText: String,
        val buttonStyle: ButtonStyle,
        val buttonColor: String,
        val viewed: Boolean?,
        val source: String?
    ): Parcelable {
        /**
         * Each marker int of 0 means the value after it was null and was never written.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                Icon.valueOf(parcel.readString()!!)
            } else {
                null
            },
            parcel.readString()!!,
            ButtonStyle.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            if (parcel.readInt() != 0) {
                parcel.readInt() != 0
            } else {
                null
            },
            parcel.readString())


        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(description)
            if (icon != null) {
                parcel.writeInt(1)
                parcel.writeString(icon.name)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(buttonText)
            parcel.writeString(buttonStyle.name)
            parcel.writeString(buttonColor)
            if (viewed != null) {
                parcel.writeInt(1)
                parcel.writeInt(if(viewed) 1 else 0)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(source)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Metadata> {
            override fun createFromParcel(parcel: Parcel) = Metadata(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Metadata>(size)
        }
    }
    enum class Type {
        TEXT,TEXT_NOT_DISMISSABLE,TEXT_BUTTON, TEXT_RIGHT_BUTTON, TEXT_WITH_ICON, TEXT_BUTTON_ICON, BUTTON_ONLY,
        BUTTON_TEXT_WITH_ICON, DISMISS_TEXT_WITH_ICON, DISMISS_TEXT_WITH_ICON_BUTTON, UNKNOWN
    }

    enum class ButtonStyle {
        OUTLINE, COLOR_FILL, UNKNOWN
    }
    enum class Icon {
        HAND_MONEY, HAND_MONEY_2, BRARELIA_REWARDS
    }

    /**
     * Reads fields in the same order that writeToParcel writes them. createStringArrayList reads a
     * count and then that many strings, which matches the count-then-names layout of locations and
     * mergeFields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()!!.map { BannerLocation.valueOf(it) },
        Template(parcel),
        parcel.readString()!!,
        Logic.valueOf(parcel.readString()!!),
        if (parcel.readInt() != 0) {
            parcel.createStringArrayList()!!.map { Field.valueOf(it) }
        } else {
            null
        })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The count must come before the names so that createStringArrayList knows how many
        // strings to read.
        parcel.writeInt(locations.size)
        locations.forEach { parcel.writeString(it.name) }
        // The template is written inline. Template(parcel) in the constructor reads it back from
        // the same position.
        template.writeToParcel(parcel, 0)
        parcel.writeString(link)
        parcel.writeString(showLogic.name)
        // For example, null is written as 0, and listOf(DOCUMENT_ID) is written as 1, 1,
        // "DOCUMENT_ID".
        if (mergeFields != null) {
            parcel.writeInt(1)
            parcel.writeInt(mergeFields.size)
            mergeFields.forEach { parcel.writeString(it.name) }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Banner> {
        override fun createFromParcel(parcel: Parcel): Banner {
            return Banner(parcel)
        }

        override fun newArray(size: Int): Array<Banner?> {
            return arrayOfNulls(size)
        }
    }
}
