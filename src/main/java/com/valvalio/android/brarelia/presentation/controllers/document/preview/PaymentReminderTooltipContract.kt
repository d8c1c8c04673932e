/*
 * Contract for the payment reminder tutorial. The view shows or hides a two-step tooltip, a speed
 * dial badge and a FAB tooltip. The presenter responds to init, the speed dial opening and
 * closing, and tooltip dismissal.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import com.valvalio.android.brarelia.presentation.BaseView

interface PaymentReminderTooltipContract {
    interface View : BaseView {
        fun showPaymentReminderTutorialTooltipStep1()
        fun showPaymentReminderTutorialTooltipStep2()
        fun hidePaymentReminderTutorialTooltip()
        fun showPaymentReminderSpeedDialBadge()
        fun hidePaymentReminderSpeedDialBadge()
        fun showFabTooltip()
        fun hideFabTooltip()
    }

    interface Presenter {
        fun init()
        fun onSpeedDialOpened()
        fun onSpeedDialClosed()
        fun onPaymentReminderTooltipDismissed()
    }
}
