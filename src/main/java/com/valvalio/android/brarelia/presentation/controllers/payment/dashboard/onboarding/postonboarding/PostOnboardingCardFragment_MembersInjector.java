/*
 * Sets the presenter field on a PostOnboardingCardFragment, either from a provider in
 * injectMembers or directly through the static injectPresenter that the component calls.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.postonboarding;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PostOnboardingCardFragment_MembersInjector
    implements MembersInjector<PostOnboardingCardFragment> {
  private final Provider<PostOnboardingCardContract.Presenter> presenterProvider;

  public PostOnboardingCardFragment_MembersInjector(
      Provider<PostOnboardingCardContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PostOnboardingCardFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      PostOnboardingCardFragment instance, PostOnboardingCardContract.Presenter presenter) {
    // Direct field write, which requires presenter to be non-private and visible from this
    // package.
    instance.presenter = presenter;
  }
}
