package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.discount

import android.text.Editable
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogContract
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogPresenter
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import javax.inject.Inject

class DiscountDialogPresenter @Inject constructor(override val view: AmountDialogContract.View,
                                                  override val analyticsTrackingService: AnalyticsTrackingService,
                                                  override val currencyService: CurrencyService,
                                                  private val formattingService: DataFormattingService) :
    AmountDialogPresenter(view, analyticsTrackingService, currencyService, formattingService) {

    /**
     * Runs the base handling first, then rewrites the current amount for the new type.
     */
    override fun onTypeChanged(amountType: AmountType) {
        super.onTypeChanged(amountType)

        // set the reformatted value
        view.amount.toFloatOrNull()?.let { value ->

            view.amount = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(when (amountType) {
                AmountType.Fixed -> {
                    // just show up to 2 decimals, leave as value
                    value
                }
                AmountType.Percentage -> {
                    // show up to 2 decimals and keep the value between 0 and 100
                    value.coerceIn(0f, 100f)
                }
            })

        } ?: run { view.amount = "" }
    }

    /**
     * A fixed discount can be confirmed only when it is not above the document total, and a
     * percentage only when it is not above 100, the bound that onTypeChanged clamps to.
     */
    override fun onTextChanged(s: Editable?) {
        // enable based on fixed discount amount vs total or percentage vs 100
        when (view.type) {
            AmountType.Fixed ->
                view.functionalityEnabled(getValue() <= view.total)
            AmountType.Percentage ->
                view.functionalityEnabled(getValue() <= BigDecimal(100))
        }
    }
}
