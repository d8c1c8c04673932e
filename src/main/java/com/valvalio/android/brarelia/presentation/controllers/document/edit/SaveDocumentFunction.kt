/*
 * Saves a document and then applies payment option updates to it. The save use case runs first.
 * SavedDocumentFlatMap then sends each update for the saved document, and BiEventsConsumer reports
 * bi-events only after all of that succeeds. The fragment is exposed so these helpers can reach
 * its use cases and view.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsData
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class SaveDocumentFunction(
    private val document: Document,
    val fragment: DocumentEditFragment
) : Function<List<UpdatePaymentOptionsData>, SingleSource<out Document>> {
    override fun apply(updatePaymentOptionsData: List<UpdatePaymentOptionsData>): SingleSource<out Document> {
        return fragment.saveDocumentUseCase.execute(
            document
        )
            .flatMap(
                SavedDocumentFlatMap(
                    this,
                    updatePaymentOptionsData
                )
            )
            .doOnSuccess(
                BiEventsConsumer(
                    this,
                    updatePaymentOptionsData
                )
            )
    }
}
