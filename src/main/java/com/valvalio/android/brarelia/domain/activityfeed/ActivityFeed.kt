/*
 * Models the activity feed as a list of activities, each with an optional type and up to two
 * actions whose metadata points at a document or URL, and makes every level Parcelable by hand.
 * Each writeToParcel writes fields in a fixed order, and the matching CREATOR reads them back in
 * that same order, so the two must always change together. Nullable enums and nested objects are
 * preceded by an int flag, 1 when present and 0 when null. Enums travel as their name strings. A
 * nested Action or ActionMetadata is written inline through its own writeToParcel and read back
 * through its CREATOR.
 */
package com.valvalio.android.brarelia.domain.activityfeed

import android.os.Parcel
import android.os.Parcelable
import com.valvalio.android.brarelia.domain.document.DocumentType
import java.util.Locale
import org.joda.time.DateTime

data class ActivityFeed(val activities: List<Activity>) : Parcelable {
    /**
     * readAt is the only mutable property here; the others are fixed at construction.
     */
    data class Activity(
        val id: String,
        val activityType: ActivityType?,
        val createdAt: DateTime,
        var readAt: DateTime?,
        val copy: String = "",
        val title: String = "",
        val primaryAction: Action?,
        val secondaryAction: Action?
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Activity> = object : Parcelable.Creator<Activity> {
                // Reads in exactly the order writeToParcel writes. The immediately invoked lambdas
                // only unwrap readString with !!, so a null at the id, copy or title position
                // throws instead of becoming an empty string.
                override fun createFromParcel(parcel: Parcel) = Activity(
                    id = { parcel.readString()!! }(),
                    activityType = if (parcel.readInt() != 0) ActivityType.valueOf(parcel.readString()!!) else null,
                    createdAt = parcel.readSerializable() as DateTime,
                    readAt = parcel.readSerializable() as DateTime?,
                    copy = { parcel.readString()!! }(),
                    title = { parcel.readString()!! }(),
                    primaryAction = if (parcel.readInt() != 0) Action.CREATOR.createFromParcel(parcel) else null,
                    secondaryAction = if (parcel.readInt() != 0) Action.CREATOR.createFromParcel(parcel) else null
                )

                override fun newArray(size: Int): Array<Activity?> = arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        /**
         * Order: id, type flag and name, createdAt, readAt, copy, title, then a flag and an inline
         * body for each action; e.g. a typed activity with no actions writes id, 1, type name,
         * both dates, copy, title, 0, 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)

            if (activityType != null) {
                dest.writeInt(1)
                dest.writeString(activityType.name)
            } else {
                dest.writeInt(0)
            }
            dest.writeSerializable(createdAt)
            // writeSerializable carries null itself, so readAt needs no flag and is cast back to
            // DateTime?.
            dest.writeSerializable(readAt)
            dest.writeString(copy)
            dest.writeString(title)
            if (primaryAction != null) {
                dest.writeInt(1)
                // The action is written inline, so the reader must call Action.CREATOR directly at
                // this position.
                primaryAction.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
            if (secondaryAction != null) {
                dest.writeInt(1)
                secondaryAction.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
        }
    }

    /**
     * Parcels store these by name and read them back with valueOf, so renaming or removing a
     * constant makes valueOf throw on a name written before the change.
     */
    enum class ActivityType {
        INVOICE_VIEWED,
        INVOICE_OPENED,
        INVOICE_SIGNED,
        ESTIMATE_VIEWED,
        ESTIMATE_OPENED,
        ESTIMATE_SIGNED,
        LOAN_APPLICATION_VIEWED,
        WITHDRAWAL_CAPTURED,
        PAYMENT_RECEIVED,
        INVOICE_OVERDUE,
        MARKETING,
        INVOICE_REQUEST_TO_PAY,
        ESTIMATE_REQUEST_TO_PAY,
        USAGE_CREDIT_THRESHOLD_WARNING
    }

    enum class ActionName : Parcelable {
        PREVIEW_DOCUMENT,
        RESEND_WEPAY_CONFIRMATION_EMAIL,
        LAUNCH_WEPAY_KYC_FLOW,
        LAUNCH_WEPAY_CONNECT_BANK_FLOW,
        SEND_INVOICE_OVERDUE_REMINDER,
        WEB_LINK,
        UNIVERSAL_LINK,
        LEARN_ABOUT_PAYPAL,
        USAGE_CREDIT_LIMIT_REMINDER,
        SIGN_UP_TO_PAYPAL;

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ActionName> = object : Parcelable.Creator<ActionName> {
                override fun createFromParcel(parcel: Parcel) = ActionName.valueOf(parcel.readString()!!)
                override fun newArray(size: Int): Array<ActionName?> = arrayOfNulls(size)
            }
        }

        /**
         * Only the display string is lower-cased, e.g. WEB_LINK gives "web_link"; the parcel code
         * uses name, which valueOf needs.
         */
        override fun toString(): String {
            return super.toString().lowercase(Locale.getDefault())
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }
    }

    /**
     * Writes its ActionName as a flagged name string itself rather than through
     * ActionName.writeToParcel, and reads it back with valueOf.
     */
    data class Action(
        val actionName: ActionName?,
        val metadata: ActionMetadata?
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Action> = object : Parcelable.Creator<Action> {
                override fun createFromParcel(parcel: Parcel) = Action(
                    actionName = if (parcel.readInt() != 0) ActionName.valueOf(parcel.readString()!!) else null,
                    metadata = if (parcel.readInt() != 0) ActionMetadata.CREATOR.createFromParcel(parcel) else null
                )

                override fun newArray(size: Int): Array<Action?> = arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (actionName != null) {
                dest.writeInt(1)
                dest.writeString(actionName.name)
            } else {
                dest.writeInt(0)
            }
            if (metadata != null) {
                dest.writeInt(1)
                metadata.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
        }
    }

    /**
     * target defaults to UNKNOWN only when the constructor omits it; an explicit null comes back
     * from a parcel as null, because the reader maps flag 0 to null and not to the default.
     */
    data class ActionMetadata(
        val documentId: Long?,
        val documentType: DocumentType?,
        val url: String?,
        val target: Target? = Target.UNKNOWN,
        val cta: String?,
        val title: String? = null
    ) : Parcelable {
        enum class Target {
            INAPP,
            EXTERNAL,
            UNKNOWN
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ActionMetadata> = object : Parcelable.Creator<ActionMetadata> {
                // documentId needs a flag because writeLong cannot carry null; url, cta and title
                // have none because readString and writeString handle null directly.
                override fun createFromParcel(parcel: Parcel) = ActionMetadata(
                    documentId = if (parcel.readInt() != 0) parcel.readLong() else null,
                    documentType = if (parcel.readInt() != 0) DocumentType.valueOf(parcel.readString()!!) else null,
                    url = parcel.readString(),
                    target = if (parcel.readInt() != 0) Target.valueOf(parcel.readString()!!) else null,
                    cta = parcel.readString(),
                    title = parcel.readString()
                )

                override fun newArray(size: Int): Array<ActionMetadata?> = arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (documentId != null) {
                dest.writeInt(1)
                dest.writeLong(documentId)
            } else {
                dest.writeInt(0)
            }
            if (documentType != null) {
                dest.writeInt(1)
                dest.writeString(documentType.name)
            } else {
                dest.writeInt(0)
            }
            dest.writeString(url)
            if (target != null) {
                dest.writeInt(1)
                dest.writeString(target.name)
            } else {
                dest.writeInt(0)
            }
            dest.writeString(cta)
            dest.writeString(title)
        }
    }

    override fun describeContents() = 0

    /**
     * The count goes first so createFromParcel knows how many activities follow; an empty feed
     * writes only 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(activities.size)
        activities.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityFeed> = object : Parcelable.Creator<ActivityFeed> {
            // Calls Activity.CREATOR once per slot in index order, which reads the activities back
            // in the order they were written. A count of 0 gives an empty list.
            override fun createFromParcel(parcel: Parcel): ActivityFeed {
                val size = parcel.readInt()
                return ActivityFeed(
                    activities = MutableList(size) {
                        Activity.CREATOR.createFromParcel(parcel)
                    }
                )
            }

            override fun newArray(size: Int): Array<ActivityFeed?> = arrayOfNulls(size)
        }
    }
}
