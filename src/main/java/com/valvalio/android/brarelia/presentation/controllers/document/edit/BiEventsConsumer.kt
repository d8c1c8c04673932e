/*
 * Runs once a document save and its payment option updates have succeeded, and passes three things
 * to the save use case's bi-events call: the saved document, the update list and the homeowner
 * financing switch state.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import androidx.appcompat.widget.SwitchCompat
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsData
import io.reactivex.functions.Consumer

internal class BiEventsConsumer(
    private val saveFunction: SaveDocumentFunction,
    private val updatePaymentOptionsData: List<UpdatePaymentOptionsData>
) : Consumer<Document> {
    override fun accept(document: Document) {
        // The fragment must still have its view here, because requireView throws when the view is
        // gone.
        saveFunction.fragment.saveDocumentUseCase.executeBiEvents(
            document,
            updatePaymentOptionsData,
            saveFunction.fragment.requireView().findViewById<SwitchCompat>(R.id.homeownerFinancingSwitch).isChecked
        )
    }
}
