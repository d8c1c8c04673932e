/*
 * Converts between a Document's images and the Photo list: from takes the images' visibleItems
 * sorted by index, and toImages turns Photos back into DocumentImages.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

import com.valvalio.android.attachments.Photo
import com.valvalio.android.changeorders.DocumentEditData
import com.valvalio.android.brarelia.domain.visibleItems
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.DocumentImage
import com.valvalio.android.brarelia.domain.document.detail.images
import java.net.URL

data class PhotosData(val photos: ArrayList<Photo>, val maxPhotoCount: Int) :
    DocumentEditData {
    companion object {
        fun from(document: Document, maxPhotoCount: Int): PhotosData {
            return PhotosData(
                photos = document.images.toPhotos(),
                maxPhotoCount = maxPhotoCount
            )
        }

        /**
         * A null description becomes an empty string, so a round trip cannot restore null.
         */
        fun List<DocumentImage>.toPhotos(): ArrayList<Photo> = ArrayList(visibleItems
            .sortedBy { it.index }
            .map { Photo(it.description.orEmpty(), "${it.thumbUrl}", "${it.url}") })

        /**
         * Indices are renumbered from list position, so images indexed 2, 5, 9 come back as 0, 1,
         * 2; URL throws MalformedURLException for an invalid string.
         */
        fun ArrayList<Photo>.toImages(): List<DocumentImage> {
            return mapIndexed { index, photo ->
                DocumentImage(
                    description = photo.description,
                    thumbUrl = URL(photo.thumbUrl),
                    url = URL(photo.fullSizeUrl),
                    index = index
                )
            }
        }
    }
}
