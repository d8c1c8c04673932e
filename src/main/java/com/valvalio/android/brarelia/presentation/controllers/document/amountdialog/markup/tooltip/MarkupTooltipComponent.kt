/*
 * Dagger component that injects MarkupTooltipView. Its module supplies only the view, so the
 * presenter's other constructor arguments are resolved through BrareliaApplicationComponent.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup.tooltip

import com.valvalio.android.dagger.BrareliaApplicationComponent
import dagger.Component

/**
 * Manages resolving this tooltip's dependencies.
 */
@Component(
        dependencies = [BrareliaApplicationComponent::class],
        modules = [
                MarkupTooltipPresenterModule::class
        ])
interface MarkupTooltipComponent {
    fun inject(controller: MarkupTooltipView)
}
