/*
 * Puts a PaypalDashboardContract presenter into a PaypalDashboardFragment's presenter field, taken
 * from the held provider or, through the static setter, from the caller.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard;

import dagger.MembersInjector;

public final class PaypalDashboardFragment_MembersInjector implements MembersInjector<PaypalDashboardFragment> {
  @Override
  public void injectMembers(PaypalDashboardFragment instance) {
    // Asks the provider once per call and overwrites any presenter already set.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PaypalDashboardFragment instance,
      PaypalDashboardContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  private final javax.inject.Provider<PaypalDashboardContract.Presenter > presenterProvider;

  private PaypalDashboardFragment_MembersInjector(
      javax.inject.Provider<PaypalDashboardContract.Presenter > presenterProvider) {
    this.presenterProvider = presenterProvider;
  }
}
