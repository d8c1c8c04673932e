/*
 * Names the two document kinds and maps each to a plural path segment and a singular event
 * property name.
 */
package com.valvalio.android.brarelia.domain.document

enum class DocumentType {
    Estimate,
    Invoice;

    fun toPath(): String {
        return when (this) {
            Estimate -> "estimates"
            Invoice -> "invoices"
        }
    }

    fun toEventPropertyName(): String {
        return when (this) {
            Estimate -> "estimate"
            Invoice -> "invoice"
        }
    }
}
