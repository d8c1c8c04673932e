/*
 * Markup version of the amount dialog presenter. The base presenter runs the dialog, and this
 * subclass decides at start whether the dialog's functionality is enabled. It also supplies the
 * markup-specific analytics events. Each close event reads the document id, document type and
 * amount type from the view at the moment the event is created.
 */
package com.valvalio.android.changeorders.create.markup

import com.valvalio.android.changeorders.create.amountdialog.ChangeOrderAmountDialogContract
import com.valvalio.android.changeorders.create.amountdialog.ChangeOrderAmountDialogPresenter
import com.valvalio.android.changeorders.create.amountdialog.CommonAmountDialogAnalyticsEventsFactory
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event

import java.math.BigDecimal

import javax.inject.Inject

class ChangeOrderMarkupPresenter @Inject constructor(
    override val view: ChangeOrderAmountDialogContract.View,
    override val analyticsTrackingService: AnalyticsTrackingService,
    private val currencyService: CurrencyService,
    private val formattingService: DataFormattingService
) : ChangeOrderAmountDialogPresenter(view, analyticsTrackingService, currencyService, formattingService) {

    override val eventsFactory = ChangeOrderMarkupDialogAnalyticsEventsFactory()

    override fun start() {
        // Functionality is enabled unless view.total equals BigDecimal.ZERO.
        view.functionalityEnabled(view.total != BigDecimal.ZERO)
    }

    /**
     * An inner class, so its methods can read the presenter's view. The three methods differ only
     * in the AmountDialogEvent outcome they pass to MarkupDialogClosed: Removed, Set or Cancel.
     */
    inner class ChangeOrderMarkupDialogAnalyticsEventsFactory : CommonAmountDialogAnalyticsEventsFactory() {
        override fun createRemoved(): Event = with(view) {
            Event.MarkupDialogClosed(documentId, documentType.toEventPropertyName(), type.toEventPropertyName(), Event.AmountDialogEvent.Removed)
        }

        override fun createSet(): Event = with(view) {
            Event.MarkupDialogClosed(documentId, documentType.toEventPropertyName(), type.toEventPropertyName(), Event.AmountDialogEvent.Set)
        }

        override fun createCancelled(): Event = with(view) {
            Event.MarkupDialogClosed(documentId, documentType.toEventPropertyName(), type.toEventPropertyName(), Event.AmountDialogEvent.Cancel)
        }

    }
}
