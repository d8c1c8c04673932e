/*
 * Presenter for the deposit amount dialog, built on AmountDialogPresenter. When the user switches
 * between fixed and percentage amounts, it clamps the current text to the new type's range and
 * writes it back. On each text change, it enables the dialog's functionality only while the value
 * stays within that bound. Its events factory reports applied deposits to analytics.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.deposit

import android.text.Editable

import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogAnalyticsEventsFactory
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogContract
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogPresenter

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import javax.inject.Inject

class DepositDialogPresenter @Inject constructor(
    override val view: AmountDialogContract.View,
    override val analyticsTrackingService: AnalyticsTrackingService,
    override val currencyService: CurrencyService,
    private val formattingService: DataFormattingService
) : AmountDialogPresenter(view, analyticsTrackingService, currencyService, formattingService) {
    /**
     * Being an inner class, the factory reads this presenter's view and getValue at the moment an
     * event is built.
     */
    override val eventsFactory = DepositDialogAnalyticsEventsFactory()

    override fun onTypeChanged(amountType: AmountType) {
        super.onTypeChanged(amountType)

        // Unparsable or empty text counts as 0. Example: switching to Percentage turns "250" into
        // 100 and "-5" into 0; switching to Fixed with a total of 120 turns "150" into 120.
        val amount = view.amount.toFloatOrNull() ?: 0f
        // Locale.ROOT keeps a dot as the decimal separator, and the pattern has no grouping and
        // keeps at most two decimals, so 33.333 is written back as "33.33".
        val df = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT))
        val newAmount = when (amountType) {
            // view.total must not be negative, because an empty range makes coerceIn throw.
            AmountType.Fixed -> amount.coerceIn(0f..view.total.toFloat())
            AmountType.Percentage -> amount.coerceIn(0f..100f)
        }

        view.amount = df.format(newAmount)
    }

    /**
     * A fixed deposit may not exceed the document total, nor a percentage 100, the bound that
     * onTypeChanged clamps to.
     */
    override fun onTextChanged(s: Editable?) {
        when (view.type) {
            AmountType.Fixed -> {
                // The <= comparison uses compareTo, so a value such as 120.00 counts as equal to a
                // total of 120.
                view.functionalityEnabled(getValue() <= view.total)
            }
            AmountType.Percentage -> {
                view.functionalityEnabled(getValue() <= BigDecimal(100))
            }
        }
    }

    inner class DepositDialogAnalyticsEventsFactory : AmountDialogAnalyticsEventsFactory() {
        override fun createSet(): Event? {
            // No event is created while the document type is unknown.
            return view.documentType?.let {
                Event.DepositApplied(
                    it.toEventPropertyName(),
                    view.type.toEventPropertyName(),
                    getValue()
                )
            }
        }
    }
}
