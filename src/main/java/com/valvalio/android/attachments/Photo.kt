/*
 * Parcelable value holding a description plus thumbnail and full-size image URLs.
 */
package com.valvalio.android.attachments

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Photo(
    val description: String,
    val thumbUrl: String,
    val fullSizeUrl: String
) : Parcelable
