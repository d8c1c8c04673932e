/*
 * Dagger module that binds ChangeOrderAmountDialogPresenter wherever
 * ChangeOrderAmountDialogContract.Presenter is injected.
 */
package com.valvalio.android.changeorders.create.amountdialog

import dagger.Binds
import dagger.Module

@Module
abstract class ChangeOrderAmountDialogPresenterModule {

    @Binds
    abstract fun providePresenter(changeOrderAmountDialogPresenter: ChangeOrderAmountDialogPresenter): ChangeOrderAmountDialogContract.Presenter
}
