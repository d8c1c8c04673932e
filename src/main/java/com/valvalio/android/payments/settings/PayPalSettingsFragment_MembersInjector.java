/*
 * Sets a PayPalSettingsFragment's presenter, either from a Provider through injectMembers or
 * passed directly to the static injectPresenter, which DaggerPayPalSettingsComponent calls.
 */
package com.valvalio.android.payments.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayPalSettingsFragment_MembersInjector implements MembersInjector<PayPalSettingsFragment> {
  private final Provider<PayPalSettingsContract.Presenter> presenterProvider;

  public PayPalSettingsFragment_MembersInjector(
      Provider<PayPalSettingsContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PayPalSettingsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Plain field assignment with no null check, so any earlier presenter is overwritten.
   */
  public static void injectPresenter(PayPalSettingsFragment instance,
      PayPalSettingsContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
