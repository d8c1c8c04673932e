/*
 * Binds PayPalOnboardingPresenter wherever PaypalOnboardingContract.Presenter is requested.
 */
package com.valvalio.android.payments.onboarding

import dagger.Binds
import dagger.Module

@Module
abstract class PayPalOnboardingModule {
  @Binds
  abstract fun providesPresenter(presenter: PayPalOnboardingPresenter): PaypalOnboardingContract.Presenter
}
