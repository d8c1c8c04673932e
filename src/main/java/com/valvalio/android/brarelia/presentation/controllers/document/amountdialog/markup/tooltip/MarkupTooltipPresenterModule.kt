/*
 * Supplies the view instance given at construction as TooltipContract.View, so the presenter talks
 * to the view that built the component.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.tooltip

import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract
import dagger.Module
import dagger.Provides

@Module
class MarkupTooltipPresenterModule(private val view: TooltipContract.View) {

    @Provides
    fun getView(): TooltipContract.View {
        return view
    }
}
