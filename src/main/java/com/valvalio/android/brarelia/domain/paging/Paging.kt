/*
 * Holds previous and next cursor strings for paged loading, and is parcelable so it can be written
 * to a Parcel.
 */
package com.valvalio.android.brarelia.domain.paging

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Custom paging data class for pagination
 */
@Parcelize
data class Paging(
  val cursors: Cursors = Cursors()
): Parcelable {
  
  /**
   * Both cursors default to empty strings rather than null, though null is still accepted.
   */
  @Parcelize
  data class Cursors(
    val previous: String? = "",
    val next: String? = ""
  ) : Parcelable
}
