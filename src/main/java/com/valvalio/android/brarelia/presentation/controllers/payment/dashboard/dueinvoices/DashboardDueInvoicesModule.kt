/*
 * Binds DashboardDueInvoicesPresenter as the implementation injected for
 * DashboardDueInvoicesContract.Presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices

import dagger.Binds
import dagger.Module

@Module
abstract class DashboardDueInvoicesModule {
    @Binds
    abstract fun providePresenter(presenter: DashboardDueInvoicesPresenter): DashboardDueInvoicesContract.Presenter
}
