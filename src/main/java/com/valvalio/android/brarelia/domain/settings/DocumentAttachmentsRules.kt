/*
 * Attachment limits for documents (count, allowed MIME types and byte size), filled by Gson from
 * snake_case JSON keys.
 */
package com.valvalio.android.brarelia.domain.settings

import com.google.gson.annotations.SerializedName

data class DocumentAttachmentsRules(
        @SerializedName("max_count") val maxCount: Int,
        @SerializedName("allowed_mime_types") val allowedMimeTypes: List<String>,
        @SerializedName("max_size_bytes") val maxSizeBytes: Long
)
