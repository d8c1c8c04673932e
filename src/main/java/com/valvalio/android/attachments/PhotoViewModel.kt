/*
 * Read-only snapshot of one photo for the list adapter; the list derives the row's upload status
 * from it.
 */
package com.valvalio.android.attachments

import android.net.Uri

data class PhotoViewModel(
    internal val uri: Uri,
    internal val description: String,
    private val thumbUrl: String,
    private val fullSizeUrl: String,
    private val uploading: Boolean,
    internal val id: Long
) {
    internal val uploadState: UploadState
        get() {
            // A URL wins over the flag, so either URL alone means finished. With no URL, a photo
            // that is not uploading counts as failed, and that includes one whose upload never
            // started.
            return when {
                thumbUrl.isNotEmpty() || fullSizeUrl.isNotEmpty() -> {
                    UploadState.UPLOAD_FINISHED
                }
                uploading -> {
                    UploadState.UPLOADING
                }
                else -> {
                    UploadState.UPLOAD_FAILED
                }
            }
        }
}
