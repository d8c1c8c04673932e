/*
 * Creates an invoice from an existing estimate, emitting the resulting Document.
 */
package com.valvalio.android.brarelia.domain.document.invoice

import com.valvalio.android.brarelia.domain.document.detail.Document
import io.reactivex.Single

interface InvoiceRepository {

    fun generateInvoice(estimateId: Long): Single<Document>
}
