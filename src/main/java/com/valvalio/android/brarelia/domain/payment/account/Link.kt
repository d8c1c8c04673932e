/*
 * A parcelable link: a target href, a method string and an optional body that defaults to null.
 */
package com.valvalio.android.brarelia.domain.payment.account

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Link(val href: String, val method: String, val body: String? = null) : Parcelable
