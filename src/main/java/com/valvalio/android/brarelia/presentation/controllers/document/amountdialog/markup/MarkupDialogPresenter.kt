/*
 * Drives the markup variant of the amount dialog on top of AmountDialogPresenter, passing its view
 * and services to the base class. On start it enables or disables the dialog from the document
 * total, but only for estimates and invoices. Its inner events factory reads the same view to
 * build markup analytics events when the dialog is removed, set or cancelled, or when the
 * processing fee is toggled. A separate method reports that the line item markup help modal was
 * opened.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup

import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext
import com.valvalio.android.brarelia.lib.notEqualTo
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogAnalyticsEventsFactory
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogContract
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogPresenter
import java.math.BigDecimal
import javax.inject.Inject

/**
 * The view and the analytics and currency services go both to the base class and to the overriding
 * properties. formattingService goes only to the base class, and userContext is used only for the
 * help modal event.
 */
class MarkupDialogPresenter @Inject constructor(
    override val view : AmountDialogContract.View,
    override val analyticsTrackingService: AnalyticsTrackingService,
    override val currencyService: CurrencyService,
    private val formattingService: DataFormattingService,
    private val userContext: UserContext
    ) : AmountDialogPresenter (view,analyticsTrackingService,currencyService,formattingService) {

    /**
     * Replaces the base factory with the inner class below, which reads this presenter's view each
     * time an event is built.
     */
    override val eventsFactory = MarkupDialogAnalyticsEventsFactory()

    override fun start() {
        //enable the dialog's functionality only when the document total is non-zero
        if (view.documentType == DocumentType.Estimate  || view.documentType == DocumentType.Invoice) {
            view.functionalityEnabled(view.total.notEqualTo(BigDecimal.ZERO))
        }
    }

    /**
     * Declared inner so that every event can read the presenter's view.
     */
    inner class MarkupDialogAnalyticsEventsFactory : AmountDialogAnalyticsEventsFactory() {
        override fun createRemoved(): Event? {
            val documentType = view.documentType
            // A null document type yields a null event instead of one with missing properties. The
            // three close events differ only in the outcome passed last: Removed, Set or Cancel.
            if (documentType != null) {
                return Event.MarkupDialogClosed (
                    view.documentId,
                    documentType.toEventPropertyName(),
                    view.type.toEventPropertyName(),
                    Event.AmountDialogEvent.Removed)
            } else return null
        }

        override fun createSet(): Event? {
            val documentType = view.documentType
            if (documentType != null) {
                return Event.MarkupDialogClosed (
                    view.documentId,
                    documentType.toEventPropertyName(),
                    view.type.toEventPropertyName(),
                    Event.AmountDialogEvent.Set)
            } else return null
        }

        override fun createCancelled(): Event? {
           val documentType = view.documentType
           if (documentType != null) {
                return Event.MarkupDialogClosed (
                    view.documentId,
                    documentType.toEventPropertyName(),
                    view.type.toEventPropertyName(),
                    Event.AmountDialogEvent.Cancel)
            } else return null
        }

        /**
         * Unlike the close events, this has no null check and always returns the fee event tagged
         * with the MARKUP source.
         */
        override fun createPaymentProcessingFeeClicked(): Event =
                Event.PayPal.PaymentProcessingFeeEnabled(Event.PayPal.Source.MARKUP)

    }

    override fun sendLineItemMarkupHelpmodalBIEvent() {
        analyticsTrackingService.sendEvent(
                Event.LineItemMarkupBIEvent.LineItemMarkupHelpmodal(userContext.userId.toString(),Event.Platform.ANDROID)
        )
    }
}
