/*
 * Upload progress of one photo, which selects its row's status icon and retry controls.
 */
package com.valvalio.android.attachments

enum class UploadState {
    UPLOADING,
    UPLOAD_FINISHED,
    UPLOAD_FAILED
}
