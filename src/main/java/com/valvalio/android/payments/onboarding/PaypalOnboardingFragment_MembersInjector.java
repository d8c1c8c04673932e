/*
 * Writes a presenter into a PaypalOnboardingFragment, either from a Provider through
 * injectMembers() or directly through the static setter.
 */
package com.valvalio.android.payments.onboarding;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaypalOnboardingFragment_MembersInjector implements MembersInjector<PaypalOnboardingFragment> {
  @Override
  public void injectMembers(PaypalOnboardingFragment instance) {
    injectPresenter(instance, presenter.get());
  }

  private final Provider<PaypalOnboardingContract.Presenter> presenter;

  public PaypalOnboardingFragment_MembersInjector(
      Provider<PaypalOnboardingContract.Presenter> presenterParam) {
    this.presenter = presenterParam;
  }

  /**
   * Assigns the field directly with no null check, so the fragment's presenter field must be
   * visible within this package.
   */
  public static void injectPresenter(
      PaypalOnboardingFragment instance, PaypalOnboardingContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
