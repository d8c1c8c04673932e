/*
 * Binds AmountDialogPresenter as the Presenter implementation, so injecting the contract type
 * yields the @Inject-constructed presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog

import dagger.Binds
import dagger.Module

@Module
abstract class AmountDialogPresenterModule {

    @Binds
    abstract fun providePresenter(amountDialogPresenter: AmountDialogPresenter): AmountDialogContract.Presenter
}
