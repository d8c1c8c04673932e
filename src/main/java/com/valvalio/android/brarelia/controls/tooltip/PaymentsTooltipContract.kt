/*
 * Presenter is a marker type; the view extends Tooltip and adds a listener callback.
 */
package com.valvalio.android.brarelia.controls.tooltip

import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.Tooltip

interface PaymentsTooltipContract {

    interface Presenter

    interface View : Tooltip {
        fun callListener()
    }
}
