/*
 * Tells Dagger to supply InvoiceListPresenter wherever InvoiceListContract.Presenter is injected.
 */
package com.valvalio.android.brarelia.presentation.refactoring.invoices

import dagger.Binds
import dagger.Module

@Module
abstract class InvoiceListModule {

    @Binds
    abstract fun providePresenter(presenter: InvoiceListPresenter): InvoiceListContract.Presenter
}
