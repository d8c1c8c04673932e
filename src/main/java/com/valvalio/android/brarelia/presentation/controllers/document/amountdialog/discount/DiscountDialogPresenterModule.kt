/*
 * Binds DiscountDialogPresenter to AmountDialogContract.Presenter, so a request for the contract
 * presenter in DiscountDialogComponent gets the discount presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.discount

import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogContract
import dagger.Binds
import dagger.Module

@Module
abstract class DiscountDialogPresenterModule {
    @Binds
    abstract fun providePresenter(amountDialogPresenter: DiscountDialogPresenter): AmountDialogContract.Presenter
}
