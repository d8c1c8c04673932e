/*
 * List filter for invoices. Each constant's filter name is its toString value, which becomes the
 * status parameter of the request.
 */
package com.valvalio.android.brarelia.domain.document.list.invoice

import com.valvalio.android.brarelia.domain.document.list.ListFilter
import java.util.Locale

enum class InvoiceStatus : ListFilter {
    PAID, ACTIVE, DUE;

    /**
     * PAID gives "paid" and ACTIVE gives "active". Locale.ROOT keeps the lowercasing the same
     * whatever the device locale is. DUE gives the same string as DueInvoiceStatus.DUE.
     */
    override fun toString(): String = when (this) {
        DUE -> "issued,overdue,partial"
        else -> super.toString().toLowerCase(Locale.ROOT)
    }

    override fun filterName(): String = toString()
}
