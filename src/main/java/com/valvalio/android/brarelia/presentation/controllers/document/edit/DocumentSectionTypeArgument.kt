/*
 * Supplies the DocumentSectionType stored under key in the fragment's arguments. The lookup runs
 * on each invoke, not at construction, and a null or mistyped value makes the cast throw.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import androidx.fragment.app.Fragment

import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.DocumentSectionType

class DocumentSectionTypeArgument(
        private val fragment: Fragment,
        private val key: String
) : () -> DocumentSectionType {

    override fun invoke(): DocumentSectionType {
        return fragment.arguments?.get(key) as DocumentSectionType
    }
}
