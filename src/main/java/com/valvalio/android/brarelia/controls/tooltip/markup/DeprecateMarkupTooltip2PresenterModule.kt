/*
 * Binds the 2 presenter to the contract's Presenter type for Dagger.
 */
package com.valvalio.android.brarelia.controls.tooltip.markup

import dagger.Binds
import dagger.Module

@Module
abstract class DeprecateMarkupTooltip2PresenterModule {
    @Binds
    abstract fun presenter(presenter: DeprecateMarkupTooltip2Presenter): DeprecateMarkupTooltipContract.Presenter
}
