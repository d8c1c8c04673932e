/*
 * Drives the change-order amount dialog. On Done it parses the view's amount text into a
 * BigDecimal and passes it to view.applyFeature, and on Cancel it dismisses the view. Each of
 * these actions reports an analytics event built by eventsFactory.
 */
package com.valvalio.android.changeorders.create.amountdialog

import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event

import java.math.BigDecimal

import javax.inject.Inject

open class ChangeOrderAmountDialogPresenter @Inject constructor(
  open val view: ChangeOrderAmountDialogContract.View,
  open val analyticsTrackingService: AnalyticsTrackingService,
  private val currencyService: CurrencyService,
  private val formattingService: DataFormattingService
) :
  ChangeOrderAmountDialogContract.Presenter {

  /**
   * This is open so subclasses can supply events. The base factory returns null for every event,
   * and trackAnalyticsEvent then sends nothing.
   */
  open val eventsFactory = CommonAmountDialogAnalyticsEventsFactory()

  override fun showAmount(type: AmountType?) {
    view.switchToPercentage()
  }

  override fun start() {
  }

  override fun onCancelClicked() {
    view.dismiss()

    trackAnalyticsEvent(eventsFactory.createCancelled())
  }

  /**
   * The branch only decides which event is tracked: removed for an amount equal to
   * BigDecimal.ZERO, which includes unparsable text, and set otherwise. The view receives the
   * amount in both cases.
   */
  override fun onDoneClicked() {
    if (getValue() == BigDecimal.ZERO) {
      view.applyFeature(getValue())

      trackAnalyticsEvent(eventsFactory.createRemoved())
    } else {
      view.applyFeature(getValue())

      trackAnalyticsEvent(eventsFactory.createSet())
    }
  }

  override fun onTextChanged() {
  }

  // Falls back to zero when the entered amount is not a number
  protected fun getValue(): BigDecimal {
    return view.amount.toBigDecimalOrNull() ?: BigDecimal.ZERO
  }

  private fun trackAnalyticsEvent(event: Event?) {
    event?.let { analyticsTrackingService.sendEvent(it) }
  }

}
