/*
 * Declares the callbacks a presenter drives on a tooltip view. Presenter is an empty type bound in
 * the modules.
 */
package com.valvalio.android.brarelia.controls.tooltip.markup

import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.Tooltip

interface DeprecateMarkupTooltipContract {

    interface View : Tooltip {
        fun callListener()
    }

    interface Presenter
}
