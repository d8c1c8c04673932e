/*
 * Sets a PaypalBottomSheetFragment's presenter field, either from a Provider via injectMembers or
 * directly via injectPresenter. DaggerPayPalBottomSheetComponent uses the direct form with a
 * presenter it builds itself.
 */
package com.valvalio.android.payments.bottomsheet;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaypalBottomSheetFragment_MembersInjector implements MembersInjector<PaypalBottomSheetFragment> {
  private final Provider<PaypalBottomSheetContract.Presenter> presenterProvider;

  public PaypalBottomSheetFragment_MembersInjector(Provider<PaypalBottomSheetContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PaypalBottomSheetFragment instance) {
    // A fresh get() on each call, so the Provider decides whether fragments share a presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PaypalBottomSheetFragment instance,
      PaypalBottomSheetContract.Presenter presenter) {
    // Direct field write with no null check, so the field must be visible within this package.
    instance.presenter = presenter;
  }
}
