/*
 * Wraps a list of company attachments in a single value.
 */
package com.valvalio.android.brarelia.domain.document.attachment.model

data class CompanyAttachments(val attachments : List<CompanyAttachment>)
