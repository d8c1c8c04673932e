/*
 * Parcelable postal address; every field defaults to an empty string, so Address() counts as
 * blank.
 */
package com.valvalio.android.brarelia.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Address(
		val address1: String = "",
		val address2: String = "",
		val state: String = "",
		val zip: String = "",
		val city: String = "") : Parcelable {

	fun isBlank(): Boolean {
		return listOf(address1, address2, state, zip, city)
			.all { it.isBlank() }
	}

	/**
	 * Renders only the first address line.
	 */
	override fun toString(): String {
		return address1
	}

}
