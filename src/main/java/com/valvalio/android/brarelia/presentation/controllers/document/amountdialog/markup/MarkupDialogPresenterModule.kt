/*
 * Dagger module that binds MarkupDialogPresenter as the AmountDialogContract.Presenter
 * implementation, built through its @Inject constructor.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup

import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.AmountDialogContract
import dagger.Binds
import dagger.Module

@Module
abstract class MarkupDialogPresenterModule {
    @Binds
    abstract fun providePresenter(presenter: MarkupDialogPresenter): AmountDialogContract.Presenter
}
