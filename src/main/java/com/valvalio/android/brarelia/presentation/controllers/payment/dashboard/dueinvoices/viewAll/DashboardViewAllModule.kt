/*
 * Binds the concrete DashboardViewAllPresenter to the presenter contract, so the component injects
 * it wherever the interface is requested.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices.viewAll

import dagger.Binds
import dagger.Module

@Module
abstract class DashboardViewAllModule {

    @Binds
    abstract fun providePresenter(presenter: DashboardViewAllPresenter): DashboardViewAllContract.Presenter
}
