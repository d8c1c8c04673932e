/*
 * Holds one photo's source Uri, description, uploaded URLs and uploading flag, with an id taken
 * from a shared counter unless one is passed in.
 */
package com.valvalio.android.attachments

import android.net.Uri
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PhotoForUpload(
    internal val uri: Uri,
    internal var description: String = "",
    internal var thumbUrl: String = "",
    internal var fullSizeUrl: String = "",
    internal var uploading: Boolean = false,
    internal val id: Long = currentId++
) : Parcelable {
    init {
        // An explicit id, such as 5 restored from a parcel, moves the counter to 6 so later
        // default ids do not reuse it.
        if (id >= currentId) currentId = id + 1
    }

    companion object {
        // Next id handed out to photos created without an explicit id
        private var currentId = 0L
    }
}
