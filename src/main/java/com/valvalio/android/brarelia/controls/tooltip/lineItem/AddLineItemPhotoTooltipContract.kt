/*
 * Contract between the line item photo tooltip view and its presenter; the view adds callListener
 * to Tooltip.
 */
package com.valvalio.android.brarelia.controls.tooltip.lineItem

import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.Tooltip

interface AddLineItemPhotoTooltipContract {
    interface View : Tooltip {
        fun callListener()
    }

    interface Presenter
}
