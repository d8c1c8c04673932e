/*
 * Binds this presenter to the contract's Presenter type for Dagger.
 */
package com.valvalio.android.brarelia.controls.tooltip.markup

import dagger.Binds
import dagger.Module

@Module
abstract class DeprecateMarkupTooltipPresenterModule {
    @Binds
    abstract fun presenter(presenter: DeprecateMarkupTooltipPresenter): DeprecateMarkupTooltipContract.Presenter
}
