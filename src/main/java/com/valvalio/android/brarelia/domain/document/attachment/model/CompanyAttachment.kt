/*
 * Company attachment with metadata, URL and kind; id defaults to -1 when omitted.
 */
package com.valvalio.android.brarelia.domain.document.attachment.model

data class CompanyAttachment(
        val id: Long = -1,
        val metadata: AttachmentMetadata,
        val url: String,
        val type: CompanyAttachmentType)
