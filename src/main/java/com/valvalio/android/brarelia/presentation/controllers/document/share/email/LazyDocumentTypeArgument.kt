/*
 * Reads the document type under the given key from the fragment's arguments when invoked; a
 * missing bundle or key makes the non-null cast throw.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import androidx.fragment.app.Fragment

import com.valvalio.android.brarelia.domain.document.DocumentType

class LazyDocumentTypeArgument(private val fragment: Fragment, private val key: String) : () -> DocumentType {
    override fun invoke(): DocumentType {
        return fragment
            .arguments
            ?.get(key) as DocumentType
    }
}
