/*
 * Wraps a list of document Attachment values in one object.
 */
package com.valvalio.android.brarelia.domain.document.attachment.model

data class DocumentAttachments(val attachments : List<Attachment>)
