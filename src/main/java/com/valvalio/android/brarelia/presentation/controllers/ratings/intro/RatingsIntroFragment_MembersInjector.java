/*
 * Sets the presenter field on a RatingsIntroFragment, from a provider in injectMembers or directly
 * through the static injectPresenter the component calls.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.intro;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RatingsIntroFragment_MembersInjector
    implements MembersInjector<RatingsIntroFragment> {
  private final Provider<RatingsIntroContract.Presenter> presenterProvider;

  public RatingsIntroFragment_MembersInjector(
      Provider<RatingsIntroContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RatingsIntroFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      RatingsIntroFragment instance, RatingsIntroContract.Presenter presenter) {
    // Direct field write, so presenter must stay non-private and visible from this package.
    instance.presenter = presenter;
  }
}
