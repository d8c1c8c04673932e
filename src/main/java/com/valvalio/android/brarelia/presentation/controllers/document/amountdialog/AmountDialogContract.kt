/*
 * Defines both sides of the amount dialog: the View exposes the entered text, currency, markup
 * name and document details and accepts switch, format, apply and remove commands, while the
 * Presenter receives user actions and decides which commands to issue.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog

import android.text.Editable

import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.DocumentType

import java.math.BigDecimal

import org.joda.money.CurrencyUnit

interface AmountDialogContract {

    interface View {
        fun applyFeature(amount: BigDecimal)

        fun dismiss()

        fun applyFeature(amount: BigDecimal, markupName: String)

        fun switchToPercentage()

        fun switchToFixedAmount(formattedZero: String)

        fun removeFeature()

        /**
         * Raw text of the amount field; the presenter parses it as a BigDecimal and treats
         * unparseable text as zero.
         */
        var amount: String

        val total: BigDecimal

        val documentId: Long?

        val documentType: DocumentType?

        val itemMarkupName: String

        val currencyUnit: CurrencyUnit

        fun formatPercentText(amount: String?)

        fun formatAmountText(amount: String?)

        fun functionalityEnabled(enabled: Boolean)

        val type: AmountType
    }

    interface Presenter {

        fun start()

        fun onDoneClicked()

        fun showAmount(type: AmountType?)

        fun onTypeChanged(amountType: AmountType)

        fun onCancelClicked()

        fun onTextChanged(s: Editable? = null)

        fun onPaymentProcessingFeeClicked()

        fun sendLineItemMarkupHelpmodalBIEvent()
    }
}
