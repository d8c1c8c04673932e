/*
 * Creates a ChangeOrderTotalCalculator from a CurrencyService. get() takes the service from its
 * provider on each call and passes it through newInstance to the constructor.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.domain.transforms.CurrencyService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeOrderTotalCalculator_Factory implements Factory<ChangeOrderTotalCalculator> {
  private final Provider<CurrencyService> currencyServiceProvider;

  public ChangeOrderTotalCalculator_Factory(Provider<CurrencyService> currencyServiceProvider) {
    this.currencyServiceProvider = currencyServiceProvider;
  }

  @Override
  public ChangeOrderTotalCalculator get() {
    return newInstance(currencyServiceProvider.get());
  }

  public static ChangeOrderTotalCalculator_Factory create(
      Provider<CurrencyService> currencyServiceProvider) {
    return new ChangeOrderTotalCalculator_Factory(currencyServiceProvider);
  }

  /**
   * This static entry skips the provider, for callers that already hold a CurrencyService. It
   * calls the constructor with no null check of its own.
   */
  public static ChangeOrderTotalCalculator newInstance(CurrencyService currencyService) {
    return new ChangeOrderTotalCalculator(currencyService);
  }
}
