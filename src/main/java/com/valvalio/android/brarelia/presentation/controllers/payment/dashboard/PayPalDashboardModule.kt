/*
 * Makes Dagger supply PaypalDashboardPresenter wherever the dashboard presenter contract is
 * requested.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard

import dagger.Binds
import dagger.Module

@Module
abstract class PayPalDashboardModule {

    @Binds
    abstract fun providesPresenter(presenter: PaypalDashboardPresenter): PaypalDashboardContract.Presenter
}
