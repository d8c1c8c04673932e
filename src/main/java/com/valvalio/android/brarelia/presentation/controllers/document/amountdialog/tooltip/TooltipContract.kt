package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip

interface TooltipContract {
    /**
     * The view exposes exactly the Tooltip operations and adds nothing of its own.
     */
    interface View : Tooltip

    interface UserActionsListener {
        fun startPresenting()
        fun onTooltipClick()
        /** Ends the authentication event subscription; the view calls it when it leaves the window. */
        fun stop()
    }
}
