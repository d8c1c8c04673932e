/*
 * Binds PreOnboardingCardPresenter as the implementation Dagger supplies for the contract's
 * Presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.preonboarding

import dagger.Binds
import dagger.Module

@Module
abstract class PreOnboardingCardModule {
    @Binds abstract fun providesPresenter(presenter: PreOnboardingCardPresenter): PreOnboardingCardContract.Presenter
}
