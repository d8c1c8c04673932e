/*
 * The same data wrapper, holding a CompanyAttachment for company uploads.
 */
package com.valvalio.android.brarelia.domain.document.attachment

import com.valvalio.android.brarelia.domain.document.attachment.model.CompanyAttachment

data class CreateCompanyAttachmentRequest(
    val data: CompanyAttachment
)
