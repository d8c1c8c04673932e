/*
 * Binds DepositTooltipPresenter as the TooltipContract.UserActionsListener that
 * DepositTooltipComponent injects into DepositTooltipView.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.deposit.tooltip

import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.tooltip.TooltipContract

import dagger.Binds
import dagger.Module

@Module
abstract class DepositTooltipPresenterModule {
    @Binds
    abstract fun providePresenter(presenter: DepositTooltipPresenter): TooltipContract.UserActionsListener
}
