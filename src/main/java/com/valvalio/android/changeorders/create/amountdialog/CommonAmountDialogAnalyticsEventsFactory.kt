/*
 * Base analytics event factory for the amount dialog. Every method returns null, and subclasses
 * override them to produce real events.
 */
package com.valvalio.android.changeorders.create.amountdialog

import com.valvalio.android.brarelia.infrastructure.analytics.Event

open class CommonAmountDialogAnalyticsEventsFactory {
    open fun createSet(): Event? {
        return null
    }

    open fun createRemoved(): Event? {
        return null
    }

    open fun createCancelled(): Event? {
        return null
    }
}
