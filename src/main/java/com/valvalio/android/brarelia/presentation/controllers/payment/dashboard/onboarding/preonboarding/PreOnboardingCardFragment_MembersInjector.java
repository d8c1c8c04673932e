/*
 * Sets the presenter field on a PreOnboardingCardFragment, from a provider in injectMembers or
 * directly through the static injectPresenter the component uses.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.preonboarding;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PreOnboardingCardFragment_MembersInjector
    implements MembersInjector<PreOnboardingCardFragment> {
  private final Provider<PreOnboardingCardContract.Presenter> presenterProvider;

  public PreOnboardingCardFragment_MembersInjector(
      Provider<PreOnboardingCardContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PreOnboardingCardFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      PreOnboardingCardFragment instance, PreOnboardingCardContract.Presenter presenter) {
    // Direct field write, which needs presenter to be non-private and reachable from this package.
    instance.presenter = presenter;
  }
}
