/*
 * Parcelable pair holding a grace period's total length and its remaining days.
 */
package com.valvalio.android.brarelia.domain.pro

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GracePeriodDetail(
    val gracePeriodDays: Int,
    val gracePeriodDaysLeft: Int
) : Parcelable
