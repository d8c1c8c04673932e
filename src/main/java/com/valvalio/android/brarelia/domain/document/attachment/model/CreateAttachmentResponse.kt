/*
 * Wraps one Attachment, which carries id, metadata, index and URL.
 */
package com.valvalio.android.brarelia.domain.document.attachment.model

data class CreateAttachmentResponse(
        val attachment: Attachment)
