/*
 * Binds PostOnboardingCardPresenter as the implementation Dagger injects wherever the contract's
 * Presenter is requested.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.postonboarding

import dagger.Binds
import dagger.Module

@Module
abstract class PostOnboardingCardModule {
    @Binds abstract fun providesPresenter(presenter: PostOnboardingCardPresenter): PostOnboardingCardContract.Presenter
}
