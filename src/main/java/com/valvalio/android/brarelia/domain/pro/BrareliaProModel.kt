/*
 * Holds a snapshot of the user's subscription state, the behavior of each gated feature and the
 * grace period of both tiers, and can be passed between Android components as a Parcelable.
 * Callers ask it for a feature's behavior, whether a feature gets a badge, or whether a tier still
 * has grace days. The map and flags are fixed at construction. Writing and reading the parcel must
 * follow the same field order.
 */
package com.valvalio.android.brarelia.domain.pro

import android.os.Parcel
import android.os.Parcelable

data class BrareliaProModel(
    val userSubscribed: Boolean,
    val proFeatures: Map<BrareliaProFeature, BrareliaProBehavior>,
    val gracePeriodPro: GracePeriodDetail,
    val gracePeriodElite: GracePeriodDetail,
    val eliteUser: Boolean
) : Parcelable {

    /**
     * Checks whether the grace period of the given tier still has days left
     */
    fun withinGracePeriod(saasSubscriptionTier: SaasSubscriptionTier): Boolean {
        return when (saasSubscriptionTier) {
            // Zero or negative days left count as outside the grace period: 1 day left gives true,
            // 0 gives false.
            SaasSubscriptionTier.BRARELIA_PRO -> gracePeriodPro.gracePeriodDaysLeft > 0
            SaasSubscriptionTier.BRARELIA_ELITE -> gracePeriodElite.gracePeriodDaysLeft > 0
        }
    }

    /**
     * Checks if features are Brarelia Pro and returns corresponding behavior
     */
    fun getBehavior(brareliaProFeature: BrareliaProFeature): BrareliaProBehavior {
        val behavior = proFeatures[brareliaProFeature]
        // Non-pro features and features stored as Default both resolve to Default, so a stored
        // behavior is returned only for a pro feature with a non-Default entry.
        return if (brareliaProFeature == BrareliaProFeature.NON_PRO_FEATURE || behavior == BrareliaProBehavior.Default) {
            BrareliaProBehavior.Default
        } else {
            // A feature missing from the map is blocked, even though shouldShowBadge returns false
            // for it.
            behavior ?: BrareliaProBehavior.FeatureBlocked
        }
    }

    fun shouldShowBadge(brareliaProFeature: BrareliaProFeature): Boolean = proFeatures.containsKey(brareliaProFeature)
    /***************************************************************************************************
     *
     * `Parcel` stuff...
     *
     **************************************************************************************************/

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match createFromParcel exactly: the subscribed flag, the entry count,
     * a name pair for each map entry, the two grace periods, then the elite flag. Enums are
     * written by name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (userSubscribed) 1 else 0)
        parcel.writeInt(proFeatures.size)
        proFeatures.entries.forEach { entry ->
            parcel.writeString(entry.key.name)
            parcel.writeString(entry.value.name)
        }
        parcel.writeParcelable(gracePeriodPro, 0)
        parcel.writeParcelable(gracePeriodElite, 0)
        parcel.writeInt(if (eliteUser) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrareliaProModel> = object : Parcelable.Creator<BrareliaProModel> {
            override fun createFromParcel(parcel: Parcel): BrareliaProModel? {
                val subbed = parcel.readInt() != 0
                val styles = parcel.readInt()
                val proFeatures = mutableMapOf<BrareliaProFeature, BrareliaProBehavior>()
                (0 until styles).forEach { _ ->
                    val featureName = parcel.readString()!!
                    val behaviorName = parcel.readString()!!
                    // valueOf throws IllegalArgumentException if a parceled name matches no enum
                    // constant, and readString()!! throws on a null string.
                    proFeatures[BrareliaProFeature.valueOf(featureName)] = BrareliaProBehavior.valueOf(behaviorName)
                }
                val gracePeriodPro = parcel.readParcelable<GracePeriodDetail>(GracePeriodDetail::class.java.classLoader)!!
                val gracePeriodElite = parcel.readParcelable<GracePeriodDetail>(GracePeriodDetail::class.java.classLoader)!!
                val eliteUser = parcel.readInt() != 0
                return BrareliaProModel(subbed, proFeatures, gracePeriodPro, gracePeriodElite, eliteUser)
            }

            override fun newArray(size: Int): Array<BrareliaProModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
