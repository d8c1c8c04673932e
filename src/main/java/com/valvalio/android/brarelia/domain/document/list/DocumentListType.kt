/*
 * Chooses which kind of list DocumentListDataSourceFactory builds a data source for.
 */
package com.valvalio.android.brarelia.domain.document.list

enum class DocumentListType {
    ESTIMATES,
    INVOICES,
    DUEINVOICES
}
