/*
 * Binds the concrete presenter to its contract type, so requests for the contract Presenter
 * resolve to it.
 */
package com.valvalio.android.brarelia.controls.tooltip.lineItem

import dagger.Binds
import dagger.Module

@Module
abstract class AddLineItemTooltipPresenterModule {
    @Binds
    abstract fun presenter(presenter: AddLineItemPhotoTooltipPresenter): AddLineItemPhotoTooltipContract.Presenter
}
