/*
 * Reads the DocumentType stored under key in the fragment's arguments on every invoke; missing
 * arguments or a missing value make the cast throw.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import androidx.fragment.app.Fragment

import com.valvalio.android.brarelia.domain.document.DocumentType

class DocumentTypeArgument(
        private val fragment: Fragment,
        private val key: String
) : () -> DocumentType {
    override fun invoke(): DocumentType {
        return fragment.arguments?.get(key) as DocumentType
    }
}
