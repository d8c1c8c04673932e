/*
 * Writes a presenter into a BrareliaProEliteSuccessFragment's presenter field. The presenter comes
 * either from the held provider or from the caller through the static setter.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.success;

import dagger.MembersInjector;

public final class BrareliaProEliteSuccessFragment_MembersInjector implements MembersInjector<BrareliaProEliteSuccessFragment> {
  @Override
  public void injectMembers(BrareliaProEliteSuccessFragment instance) {
    // Asks the provider anew on each call, and whether that returns a fresh or shared presenter is
    // up to the provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BrareliaProEliteSuccessFragment instance,
      BrareliaProEliteSuccessContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  private final javax.inject.Provider<BrareliaProEliteSuccessContract.Presenter > presenterProvider;

  private BrareliaProEliteSuccessFragment_MembersInjector(
      javax.inject.Provider<BrareliaProEliteSuccessContract.Presenter > presenterProvider) {
    this.presenterProvider = presenterProvider;
  }
}
