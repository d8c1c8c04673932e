/*
 * Binds PaymentSchedulePresenter as the Contract.Presenter implementation for this component's
 * graph.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.schedule

import dagger.Binds
import dagger.Module

@Module
abstract class PaymentScheduleModule {

    @Binds abstract fun providePresenter(
        presenter: PaymentSchedulePresenter) : PaymentScheduleContract.Presenter

}
