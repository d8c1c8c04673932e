/*
 * A parcelable record of a chosen item's id, name, notes and price, which can travel in an Intent
 * or Bundle.
 */
package com.valvalio.android.changeorders.create.lineitems

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.math.BigDecimal

@Parcelize
data class ItemSelected(
    val id: Long?,
    val name: String,
    val notes: String,
    val price: BigDecimal
) : Parcelable
