/*
 * Single-value list filter whose filter name is the comma-joined set of statuses requested for due
 * invoices.
 */
package com.valvalio.android.brarelia.domain.document.list.dueinvoice

import com.valvalio.android.brarelia.domain.document.list.ListFilter

enum class DueInvoiceStatus : ListFilter {
    DUE;

    override fun toString(): String = when (this) {
        DUE -> "issued,overdue,partial"
    }

    override fun filterName(): String = toString()
}
