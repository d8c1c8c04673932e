/*
 * Wraps one document identifier string in a typed value that compares by its content.
 */
package com.valvalio.android.brarelia.domain.document.detail

data class NextDocumentId(val docId: String)
