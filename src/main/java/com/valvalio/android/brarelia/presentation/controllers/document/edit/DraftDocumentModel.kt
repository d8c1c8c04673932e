/*
 * Holds the document being edited and the original document, which may be null, along with
 * attachment data that defaults to two empty lists.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.AttachmentsData

data class DraftDocumentModel(
    val documentUnderEdit: Document,
    val originalDocument: Document?,
    val attachmentsData: AttachmentsData =
        AttachmentsData(emptyList(), emptyList())
)
