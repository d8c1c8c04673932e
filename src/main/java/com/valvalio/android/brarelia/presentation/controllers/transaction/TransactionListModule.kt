/*
 * Dagger module that binds TransactionListPresenter as the TransactionListContract.Presenter for
 * TransactionListComponent.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction

import dagger.Binds
import dagger.Module

@Module
internal abstract class TransactionListModule {
    @Binds
    abstract fun presenter(presenter: TransactionListPresenter): TransactionListContract.Presenter
}
