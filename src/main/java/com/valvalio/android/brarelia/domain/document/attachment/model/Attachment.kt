/*
 * Holds one attachment's id, file metadata, position index and URL.
 */
package com.valvalio.android.brarelia.domain.document.attachment.model

data class Attachment(
        val id: Long,
        val metadata: AttachmentMetadata,
        val index: Int,
        val url: String)
