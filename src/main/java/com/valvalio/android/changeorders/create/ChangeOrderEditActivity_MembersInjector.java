/*
 * Fills a change order edit activity with a currency service, a presenter and a change order total
 * calculator. injectMembers takes one value from each held provider and writes it to the matching
 * field in that fixed order. The static helpers make the same single assignments for callers that
 * already hold the values, as the create change order component does.
 */
package com.valvalio.android.changeorders.create;

import com.valvalio.android.brarelia.domain.document.ChangeOrderTotalCalculator;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeOrderEditActivity_MembersInjector implements MembersInjector<ChangeOrderEditActivity> {
  private final Provider<CurrencyService> currencyServiceProvider;

  private final Provider<ChangeOrderEditContract.Presenter> presenterProvider;

  private final Provider<ChangeOrderTotalCalculator> changeOrderTotalCalculatorProvider;

  /**
   * The providers are stored without a null check, so a null provider fails only when
   * injectMembers first calls get on it.
   */
  public ChangeOrderEditActivity_MembersInjector(Provider<CurrencyService> currencyServiceProvider,
      Provider<ChangeOrderEditContract.Presenter> presenterProvider,
      Provider<ChangeOrderTotalCalculator> changeOrderTotalCalculatorProvider) {
    this.currencyServiceProvider = currencyServiceProvider;
    this.presenterProvider = presenterProvider;
    this.changeOrderTotalCalculatorProvider = changeOrderTotalCalculatorProvider;
  }

  @Override
  public void injectMembers(ChangeOrderEditActivity instance) {
    injectCurrencyService(instance, currencyServiceProvider.get());
    // Runs after the currency service is assigned. If the presenter provider throws,
    // currencyService stays set and changeOrderTotalCalculator stays unset.
    injectPresenter(instance, presenterProvider.get());
    injectChangeOrderTotalCalculator(instance, changeOrderTotalCalculatorProvider.get());
  }

  public static void injectCurrencyService(ChangeOrderEditActivity instance,
      CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  public static void injectPresenter(ChangeOrderEditActivity instance,
      ChangeOrderEditContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectChangeOrderTotalCalculator(ChangeOrderEditActivity instance,
      ChangeOrderTotalCalculator changeOrderTotalCalculator) {
    instance.changeOrderTotalCalculator = changeOrderTotalCalculator;
  }
}
