/*
 * Writes a presenter into a PayPalHelpFragment, either from a Provider through injectMembers() or
 * directly through the static setter.
 */
package com.valvalio.android.payments.help;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayPalHelpFragment_MembersInjector
    implements MembersInjector<PayPalHelpFragment> {
  @Override
  public void injectMembers(PayPalHelpFragment instance) {
    // Calls get() on each injection, so the Provider decides whether fragments share a presenter.
    injectPresenter(instance, presenter.get());
  }

  private final Provider<PayPalHelpContract.Presenter> presenter;

  public PayPalHelpFragment_MembersInjector(Provider<PayPalHelpContract.Presenter> presenterParam) {
    this.presenter = presenterParam;
  }

  /**
   * Assigns the fragment's presenter field directly, so that field cannot be private.
   */
  public static void injectPresenter(
      PayPalHelpFragment instance, PayPalHelpContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
