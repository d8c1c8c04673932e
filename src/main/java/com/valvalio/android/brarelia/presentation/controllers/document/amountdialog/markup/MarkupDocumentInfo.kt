/*
 * Immutable holder for a document's markup amount and amount type, id, document type, currency and
 * total, plus an int for the dialog sub label. Amount, amount type and id may be null.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup

import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.DocumentType
import org.joda.money.CurrencyUnit
import java.math.BigDecimal

data class MarkupDocumentInfo(
        val amount: BigDecimal?,
        val amountType: AmountType?,
        val docId: Long?,
        val docType: DocumentType,
        val currencyUnit: CurrencyUnit,
        val total : BigDecimal,
        val dialogSubLabel1: Int)
