/*
 * Supplies a fixed saved document as a Callable, which becomes the value emitted once the update
 * chain completes.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.brarelia.domain.document.detail.Document
import java.util.concurrent.Callable

internal class SavedDocumentCallable(private val savedDocument: Document) : Callable<Document> {
    override fun call(): Document {
        return savedDocument
    }
}
