/*
 * Binds ChangeOrderMarkupPresenter as the amount dialog Presenter for the markup dialog component.
 */
package com.valvalio.android.changeorders.create.markup

import com.valvalio.android.changeorders.create.amountdialog.ChangeOrderAmountDialogContract

import dagger.Binds
import dagger.Module

@Module
abstract class ChangeOrderMarkupPresenterModule {
    @Binds
    abstract fun providePresenter(presenter: ChangeOrderMarkupPresenter): ChangeOrderAmountDialogContract.Presenter
}
