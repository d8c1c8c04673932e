package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.midonboarding;

import dagger.MembersInjector;

public final class MidOnboardingCardFragment_MembersInjector implements MembersInjector<MidOnboardingCardFragment> {
  @Override
  public void injectMembers(MidOnboardingCardFragment instance) {
    // Injection goes through the static inject method called by the generated component.
    throw new UnsupportedOperationException();
  }

  /**
   * Writes the field directly without a null check, so the presenter field must stay visible
   * within this package.
   */
  public static void injectPresenter(MidOnboardingCardFragment instance,
      MidOnboardingCardContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
