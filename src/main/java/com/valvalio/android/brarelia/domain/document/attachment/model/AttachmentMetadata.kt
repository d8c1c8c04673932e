/*
 * Describes an attachment's file; Gson reads and writes these properties under the JSON keys
 * filetype, filename and filesize.
 */
package com.valvalio.android.brarelia.domain.document.attachment.model

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class AttachmentMetadata(@SerializedName("filetype")val fileType: String,
                              @SerializedName("filename")val fileName: String,
                              @SerializedName("filesize") val fileSize: Long){
    /**
     * Returns the superclass toString text lowercased with the default locale.
     */
    override fun toString(): String {
        return super.toString().toLowerCase(Locale.getDefault())
    }
}
