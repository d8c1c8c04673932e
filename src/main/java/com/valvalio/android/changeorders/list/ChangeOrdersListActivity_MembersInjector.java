package com.valvalio.android.changeorders.list;

import com.valvalio.android.brarelia.domain.document.ChangeOrderTotalCalculator;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

/**
 * Each method assigns one field directly, so those fields must stay visible from this package.
 */
public final class ChangeOrdersListActivity_MembersInjector implements MembersInjector<ChangeOrdersListActivity> {
  public static void injectPresenter(ChangeOrdersListActivity instance,
      ChangeOrderListContract.Presenter presenter) {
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
   * Both schedulers have the same type, so swapping the bg and main calls would still compile and
   * would silently move work between threads.
   */
  public static void injectBgScheduler(ChangeOrdersListActivity instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }

  public static void injectMainScheduler(ChangeOrdersListActivity instance,
      Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }
}
