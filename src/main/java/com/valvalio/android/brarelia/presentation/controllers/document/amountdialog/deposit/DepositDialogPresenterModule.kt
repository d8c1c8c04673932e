/*
 * Binds DepositDialogPresenter as the AmountDialogContract.Presenter that DepositDialogComponent
 * injects into the amount dialog.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.deposit

import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogContract

import dagger.Binds
import dagger.Module

@Module
abstract class DepositDialogPresenterModule {
    @Binds
    abstract fun providePresenter(amountDialogPresenter: DepositDialogPresenter): AmountDialogContract.Presenter
}
