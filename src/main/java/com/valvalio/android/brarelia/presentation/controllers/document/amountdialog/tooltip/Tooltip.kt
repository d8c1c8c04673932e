/*
 * Declares a tooltip that can be shown, hidden, shown conditionally, and report its dismissal.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip

import android.view.View

interface Tooltip {
    fun show()
    fun hide()
    fun setOnDismissListener(listener: (View) -> Unit)
    fun showIfNeeded()
}
