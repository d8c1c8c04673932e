package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import com.valvalio.android.attachments.AttachmentType
import com.valvalio.android.attachments.AttachmentViewModel
import com.valvalio.android.brarelia.domain.document.attachment.model.CompanyAttachment
import com.valvalio.android.brarelia.domain.document.attachment.model.CompanyAttachmentType
import com.valvalio.android.brarelia.domain.sociallinks.data.LinksItem
import com.valvalio.android.brarelia.domain.sociallinks.data.WebLinkType

/**
 * Target of the first link of this type, or an empty string when there is none; later duplicates
 * are ignored.
 */
fun List<LinksItem>.findLink(webLinkType: WebLinkType) =
        firstOrNull { it.type == webLinkType }?.target ?: ""

private fun CompanyAttachment.toViewModel() = AttachmentViewModel(
        name = metadata.fileName,
        type = AttachmentType.from(metadata.fileType),
        size = metadata.fileSize,
        downloadUrl = url,
        id = id
)

/**
 * Every type other than LICENSE maps to INSURANCE.
 */
fun CompanyAttachmentType.toDocumentType() = if (this == CompanyAttachmentType.LICENSE) {
    MyCompanyContract.AttachmentDocumentType.LICENSE
} else {
    MyCompanyContract.AttachmentDocumentType.INSURANCE
}
