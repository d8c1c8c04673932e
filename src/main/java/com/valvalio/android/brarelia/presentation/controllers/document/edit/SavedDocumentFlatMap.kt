/*
 * After a save, sends each payment option update using the saved document's type and id, then
 * emits the saved document once every update has completed.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsData
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.toObservable

internal class SavedDocumentFlatMap(
    private val saveFunction: SaveDocumentFunction,
    private val updatePaymentOptionsData: List<UpdatePaymentOptionsData>
) : Function<Document, SingleSource<out Document>> {

    override fun apply(savedDocument: Document): SingleSource<out Document> {
        // flatMapCompletable runs the updates concurrently, and the Single fails with the first
        // update error. With an empty update list, it emits the document immediately.
        return updatePaymentOptionsData.toObservable()
            .flatMapCompletable { paymentOptionsData ->
                saveFunction.fragment.updatePaymentOptionsUseCase.execute(
                    savedDocument.documentType,
                    savedDocument.id,
                    paymentOptionsData
                )
            }
            .toSingle(SavedDocumentCallable(savedDocument))
    }
}
