/*
 * Parcelable shipping address; unlike Address, every field is required and a country is included.
 */
package com.valvalio.android.brarelia.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShippingAddress(
		val name: String,
		val line1: String,
		val line2: String,
		val city: String,
		val state: String,
		val zip: String,
		val country: String
) : Parcelable
