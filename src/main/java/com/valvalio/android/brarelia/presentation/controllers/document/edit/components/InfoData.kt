/*
 * Snapshot of a document's header fields as a DocumentEditData value: the companion from copies
 * them out of a Document, renaming docId to docNumber and purchaseOrderNumber to poNumber, and
 * passes the nullable document date and days-to-pay through unchanged, so a null there means the
 * Document had none.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

import com.valvalio.android.changeorders.DocumentEditData
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import org.joda.time.DateTime
import org.joda.time.LocalDate

data class InfoData(
    val docNumber: String,
    val issuedAt: DateTime,
    val documentDate: LocalDate?,
    val daysToPay: Int?,
    val poNumber: String,
    val documentType: DocumentType
) : DocumentEditData {
    companion object {
        fun from(document: Document): InfoData = InfoData(
            docNumber = document.docId,
            issuedAt = document.issuedAt,
            documentDate = document.documentDate,
            daysToPay = document.daysToPay,
            poNumber = document.purchaseOrderNumber,
            documentType = document.documentType
        )
    }
}
