/*
 * Binds PaymentsOnBoardingPresenter as the Presenter that the component injects into the fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.payments

import dagger.Binds
import dagger.Module

@Module
abstract class PaymentsOnBoardingModule {

    @Binds
    abstract fun providePresenter(presenter: PaymentsOnBoardingPresenter): PaymentsOnBoardingContract.Presenter

}
