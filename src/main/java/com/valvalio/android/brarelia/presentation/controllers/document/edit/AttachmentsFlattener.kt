package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.brarelia.domain.document.attachment.model.CreateAttachmentItem
import io.reactivex.functions.Function

// Lets a list of attachments be flattened into its items
internal object AttachmentsFlattener :
    Function<List<CreateAttachmentItem>, Iterable<CreateAttachmentItem>> {
    /**
     * Returns the list itself unchanged, so a flattening operator emits each item.
     */
    override fun apply(attachments: List<CreateAttachmentItem>): Iterable<CreateAttachmentItem> {
        return attachments
    }
}
