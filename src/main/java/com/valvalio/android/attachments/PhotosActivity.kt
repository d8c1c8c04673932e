package com.valvalio.android.attachments

/**
 * Converts each photo to a view model, keeping order, id and upload fields.
 */
fun List<PhotoForUpload>.toViewModel(): List<PhotoViewModel> {
    return this.toList().map { photo ->
        PhotoViewModel(
            uri = photo.uri,
            description = photo.description,
            thumbUrl = photo.thumbUrl,
            fullSizeUrl = photo.fullSizeUrl,
            uploading = photo.uploading,
            id = photo.id
        )
    }
}
