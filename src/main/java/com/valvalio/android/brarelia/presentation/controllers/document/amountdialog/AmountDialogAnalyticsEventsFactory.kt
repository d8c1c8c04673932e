package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog

import com.valvalio.android.brarelia.infrastructure.analytics.Event

/**
 * Open so a subclass can override these methods and return real events for the presenter to send.
 */
open class AmountDialogAnalyticsEventsFactory {
    // No events are produced yet; callers skip tracking on null
    open fun createSet(): Event? {
        return null
    }

    open fun createCancelled(): Event? {
        return null
    }

    open fun createRemoved(): Event? {
        return null
    }

    open fun createPaymentProcessingFeeClicked(): Event? {
        return null
    }
}
