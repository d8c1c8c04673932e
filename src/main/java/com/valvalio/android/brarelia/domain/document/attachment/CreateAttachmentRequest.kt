/*
 * A request body that nests one upload item under its data property.
 */
package com.valvalio.android.brarelia.domain.document.attachment

import com.valvalio.android.brarelia.domain.document.attachment.model.CreateAttachmentItem

data class CreateAttachmentRequest(
    val data: CreateAttachmentItem
)
