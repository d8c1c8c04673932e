/*
 * Pairs file metadata with a URL, carrying no id or index.
 */
package com.valvalio.android.brarelia.domain.document.attachment.model

data class CreateAttachmentItem(
        val metadata: AttachmentMetadata,
        val url: String)
