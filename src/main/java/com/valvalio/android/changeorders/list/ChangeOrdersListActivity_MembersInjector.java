/*
 * Fills six fields of a ChangeOrdersListActivity: its presenter, currency and formatting services,
 * change-order total calculator, and two RxJava schedulers. injectMembers draws one value from
 * each Provider and assigns it, while the static setters let a component set each field with
 * values it supplies itself. Both scheduler providers have the same type, so only their position
 * in the constructor keeps background and main apart.
 */
package com.valvalio.android.changeorders.list;

import com.valvalio.android.brarelia.domain.document.ChangeOrderTotalCalculator;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;

import dagger.MembersInjector;

import javax.inject.Provider;

import io.reactivex.Scheduler;

public final class ChangeOrdersListActivity_MembersInjector implements MembersInjector<ChangeOrdersListActivity> {
  private final Provider<ChangeOrderListContract.Presenter> presenterProvider;
  private final Provider<CurrencyService> currencyServiceProvider;
  private final Provider<DataFormattingService> formattingServiceProvider;
  private final Provider<ChangeOrderTotalCalculator> changeOrderTotalCalculatorProvider;
  private final Provider<Scheduler> bgSchedulerProvider;
  private final Provider<Scheduler> mainSchedulerProvider;

  /**
   * bgSchedulerProvider comes before mainSchedulerProvider; passing them the other way round still
   * compiles but puts each scheduler in the other field.
   */
  public ChangeOrdersListActivity_MembersInjector(
      Provider<ChangeOrderListContract.Presenter> presenterProvider,
      Provider<CurrencyService> currencyServiceProvider,
      Provider<DataFormattingService> formattingServiceProvider,
      Provider<ChangeOrderTotalCalculator> changeOrderTotalCalculatorProvider,
      Provider<Scheduler> bgSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.presenterProvider = presenterProvider;
    this.currencyServiceProvider = currencyServiceProvider;
    this.formattingServiceProvider = formattingServiceProvider;
    this.changeOrderTotalCalculatorProvider = changeOrderTotalCalculatorProvider;
    this.bgSchedulerProvider = bgSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public void injectMembers(ChangeOrdersListActivity instance) {
    // Each provider's get() is called once per injection, in the order the fields are declared; no
    // setter reads another field, so this order does not change the result.
    injectPresenter(instance, presenterProvider.get());
    injectCurrencyService(instance, currencyServiceProvider.get());
    injectFormattingService(instance, formattingServiceProvider.get());
    injectChangeOrderTotalCalculator(instance, changeOrderTotalCalculatorProvider.get());
    injectBgScheduler(instance, bgSchedulerProvider.get());
    injectMainScheduler(instance, mainSchedulerProvider.get());
  }

  public static void injectPresenter(ChangeOrdersListActivity instance,
      ChangeOrderListContract.Presenter presenter) {
    // The static setters assign fields directly, so these fields must not be private in
    // ChangeOrdersListActivity.
    instance.presenter = presenter;
  }

  public static void injectCurrencyService(ChangeOrdersListActivity instance,
      CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  public static void injectFormattingService(ChangeOrdersListActivity instance,
      DataFormattingService formattingService) {
    instance.formattingService = formattingService;
  }

  public static void injectChangeOrderTotalCalculator(ChangeOrdersListActivity instance,
      ChangeOrderTotalCalculator changeOrderTotalCalculator) {
    instance.changeOrderTotalCalculator = changeOrderTotalCalculator;
  }

  /**
   * Only the method name separates this from injectMainScheduler, since both take a Scheduler.
   */
  public static void injectBgScheduler(ChangeOrdersListActivity instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }

  public static void injectMainScheduler(ChangeOrdersListActivity instance,
      Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }
}
