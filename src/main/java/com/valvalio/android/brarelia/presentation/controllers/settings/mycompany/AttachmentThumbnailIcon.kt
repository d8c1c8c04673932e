/*
 * Maps an attachment type to a drawable resource id: PDF, XLS and XLSX, and DOC and DOCX each get
 * their own icon, and every other type gets one shared default icon.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import com.valvalio.android.attachments.AttachmentType
import com.valvalio.android.brarelia.R

internal object AttachmentThumbnailIcon : (AttachmentType) -> Int {
    override fun invoke(type: AttachmentType): Int = when (type) {
        AttachmentType.PDF -> R.drawable.ic_pdf_pressed
        AttachmentType.XLSX, AttachmentType.XLS -> R.drawable.ic_xls_pressed
        AttachmentType.DOC, AttachmentType.DOCX -> R.drawable.ic_docs_pressed
        else -> R.drawable.ic_image_blue
    }
}
