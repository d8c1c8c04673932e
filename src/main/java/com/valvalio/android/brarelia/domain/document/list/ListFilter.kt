/*
 * A filter for a document list that supplies a name through filterName.
 */
package com.valvalio.android.brarelia.domain.document.list

interface ListFilter {
    fun filterName() : String
}
