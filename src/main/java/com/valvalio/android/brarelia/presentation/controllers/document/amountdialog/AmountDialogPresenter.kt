/*
 * Turns amount dialog actions into view commands and optional analytics events. It remembers the
 * selected AmountType, starting at Percentage, so onTextChanged knows whether to format input as a
 * percentage or a currency amount; showAmount and onTypeChanged update it and switch the view,
 * passing a zero formatted in the view's currency for Fixed. On Done, the field text is parsed:
 * zero removes the feature, any other value applies it, with the markup name when one is set.
 * Events come from eventsFactory and are sent only when non-null.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog

import android.text.Editable

import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event

import java.math.BigDecimal

import javax.inject.Inject

import org.joda.money.Money

open class AmountDialogPresenter @Inject constructor(
    open val view: AmountDialogContract.View,
    open val analyticsTrackingService: AnalyticsTrackingService,
    open val currencyService: CurrencyService,
    private val formattingService: DataFormattingService
): AmountDialogContract.Presenter {
    open val eventsFactory = AmountDialogAnalyticsEventsFactory()
    private var currentAmountType: AmountType = AmountType.Percentage

    override fun start() {
    }

    override fun showAmount(type: AmountType?) {
        // A null type switches the view to percentage without touching currentAmountType, so that
        // field keeps its previous value.
        if (type == null) {
            view.switchToPercentage()
        } else {
            when (type) {
                AmountType.Fixed -> {
                    currentAmountType = AmountType.Fixed
                    view.switchToFixedAmount(getFormattedZero())
                }
                AmountType.Percentage -> {
                    currentAmountType = AmountType.Percentage
                    view.switchToPercentage()
                }
            }
        }
    }

    private fun getFormattedZero() = currencyService.format(Money.of(view.currencyUnit, BigDecimal.ZERO))

    override fun onCancelClicked() {
        view.dismiss()
        trackAnalyticsEvent(eventsFactory.createCancelled())
    }

    override fun onDoneClicked() {
        // compareTo is used rather than equals so that 0.00 and 0 both count as zero; unparseable
        // text also becomes zero through getValue and removes the feature.
        if (getValue().compareTo(BigDecimal.ZERO) == 0) {
            view.removeFeature()
            trackAnalyticsEvent(eventsFactory.createRemoved())
        } else {
            if (view.itemMarkupName.isNotEmpty()) {
                view.applyFeature(getValue(), getName())
                trackAnalyticsEvent(eventsFactory.createSet())
            } else {
                view.applyFeature(getValue())
                trackAnalyticsEvent(eventsFactory.createSet())
            }
        }
    }

    protected fun getValue(): BigDecimal {
        // For example "12.5" gives 12.5, while "" or "12%" parse to null and fall back to zero.
        return view.amount.toBigDecimalOrNull() ?: BigDecimal.ZERO
    }

    protected fun getName(): String {
        return view.itemMarkupName
    }

    override fun onTypeChanged(amountType: AmountType) {
        currentAmountType = amountType
        when (amountType) {
            AmountType.Fixed -> {
                view.switchToFixedAmount(getFormattedZero())
            }
            AmountType.Percentage -> {
                view.switchToPercentage()
            }
        }
    }

    private fun trackAnalyticsEvent(event: Event?) = event?.let {
        analyticsTrackingService.sendEvent(it)
    }

    override fun onTextChanged(s: Editable?) {
        // Percentage text is formatted only if it parses as a number once "%" is stripped, e.g.
        // "15%" gives 15; a null Editable becomes the string "null" and is skipped.
        if (currentAmountType == AmountType.Percentage && s.toString().replace("%", "").toBigDecimalOrNull() != null) {
            view.formatPercentText(s.toString())
        } else if (currentAmountType == AmountType.Fixed) {
            s?.let {
                view.formatAmountText(s.toString())
            }
        }
    }

    override fun onPaymentProcessingFeeClicked() {
        trackAnalyticsEvent(eventsFactory.createPaymentProcessingFeeClicked())
    }

    override fun sendLineItemMarkupHelpmodalBIEvent() {
    }
}
