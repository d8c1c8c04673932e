/*
 * Wraps DocumentEditFragment.finishEditing as a (Document) -> Unit so that a saved document can be
 * handed straight to the fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.brarelia.domain.document.detail.Document

class FinishEditingCallback(private val fragment: DocumentEditFragment) : (Document) -> Unit {

    override fun invoke(savedDocument: Document) {
        fragment.finishEditing(savedDocument)
    }
}
