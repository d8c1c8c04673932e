/*
 * One sync toggle identified by id, with a mutable on/off value and optional Meta, able to tell
 * which document type it covers.
 */
package com.valvalio.android.brarelia.domain.quickbooks

import com.valvalio.android.brarelia.domain.document.DocumentType

data class QbSync(
        val id: String,
        var value: Boolean,
        val meta: Meta?
) {

        companion object {
                const val ESTIMATE_ID = "estimate"
                const val INVOICE_ID = "invoice"
        }

        /**
         * Matches only the two known ids; e.g. id "invoice" gives true just for
         * DocumentType.Invoice, and any other id always gives false.
         */
        fun isForDocumentType(documentType: DocumentType): Boolean {
                return when (id) {
                        ESTIMATE_ID -> documentType == DocumentType.Estimate
                        INVOICE_ID -> documentType == DocumentType.Invoice
                        else -> false
                }
        }
}
