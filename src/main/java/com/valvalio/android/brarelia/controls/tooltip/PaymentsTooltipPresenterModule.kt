/*
 * Binds PaymentsTooltipPresenter as the implementation wherever PaymentsTooltipContract.Presenter
 * is injected.
 */
package com.valvalio.android.brarelia.controls.tooltip

import dagger.Binds
import dagger.Module

@Module
abstract class PaymentsTooltipPresenterModule {
    @Binds
    abstract fun presenter(
        presenter: PaymentsTooltipPresenter
    ): PaymentsTooltipContract.Presenter
}
