/*
 * Lists the states a document can have, from DRAFT through PAID, plus UNKNOWN.
 */
package com.valvalio.android.brarelia.domain.document

enum class DocumentStatus {
    DRAFT, ISSUED, INVOICED, PAID, PARTIAL, OVERDUE, UNKNOWN
}
