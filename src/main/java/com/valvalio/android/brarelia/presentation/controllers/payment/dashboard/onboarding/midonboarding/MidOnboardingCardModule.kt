/*
 * Dagger module that binds MidOnboardingPresenter as the implementation injected wherever the
 * Presenter interface is requested.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.midonboarding

import dagger.Binds
import dagger.Module

@Module
abstract class MidOnboardingCardModule {

    @Binds
    abstract fun providesPresenter(presenter: MidOnboardingPresenter): MidOnboardingCardContract.Presenter
}
