/*
 * Contract for delaying delivery of an optional Parcelable payload by minutes.
 */
package com.valvalio.android.brarelia.application.service.scheduling

import android.os.Parcelable

interface Scheduler {
    fun schedule(requestCode: Int, minutes: Long, parcel: Parcelable?)
}
