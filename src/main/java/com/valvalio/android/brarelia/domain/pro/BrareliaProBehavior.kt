/*
 * Parcelable enum of three Pro behaviors, so they can travel in Android bundles.
 */
package com.valvalio.android.brarelia.domain.pro

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class BrareliaProBehavior : Parcelable {
    Default,
    ShowIntro,
    FeatureBlocked
}
