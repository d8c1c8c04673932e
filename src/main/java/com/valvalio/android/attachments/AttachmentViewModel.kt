/*
 * Parcelable description of one attachment whose upload state is derived from remoteUrl and
 * uploading.
 */
package com.valvalio.android.attachments

import android.net.Uri
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AttachmentViewModel(
        val name: String,
        val type: AttachmentType,
        val size: Long,
        @Transient
        val uri: Uri? = null,
        val remoteUrl: String? = null,
        val uploading: Boolean = false,
        val id: Long? = null
) : Parcelable {

    /**
     * A remote URL means finished even if uploading is still true. Without one, uploading=true
     * gives UPLOADING and false gives UPLOAD_FAILED.
     */
    internal val state: UploadState
        get() =
            if (remoteUrl == null)
                if (uploading) UploadState.UPLOADING else UploadState.UPLOAD_FAILED
            else
                UploadState.UPLOAD_FINISHED
}
