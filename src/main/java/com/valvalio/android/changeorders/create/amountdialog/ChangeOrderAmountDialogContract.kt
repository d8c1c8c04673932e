/*
 * Contract between the change order amount dialog and its presenter. The view exposes its current
 * input and document data as properties and offers actions such as applyFeature,
 * switchToPercentage, functionalityEnabled and dismiss. The presenter receives lifecycle, click
 * and text-change events.
 */
package com.valvalio.android.changeorders.create.amountdialog

import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.DocumentType
import java.math.BigDecimal

interface ChangeOrderAmountDialogContract {

    interface View {

        fun dismiss()

        fun switchToPercentage()

        fun applyFeature(amount: BigDecimal)

        val documentType: DocumentType

        val documentId: Long?

        val type: AmountType

        /**
         * The amount arrives as unparsed text, unlike total, which is already a BigDecimal.
         */
        val amount: String

        val total: BigDecimal

        fun functionalityEnabled(enabled: Boolean)
    }

    interface Presenter {
        fun start()

        fun onDoneClicked()

        fun onCancelClicked()

        fun onTextChanged()

        fun showAmount(type: AmountType?)
    }
}
