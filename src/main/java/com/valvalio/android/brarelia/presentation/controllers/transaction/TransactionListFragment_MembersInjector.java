/*
 * Static setters that write seven dependencies into a TransactionListFragment: the presenter, the
 * formatting, currency, settings and analytics services, and two schedulers.
 * DaggerTransactionListComponent calls them in the order they are declared, starting with the
 * presenter. Each setter simply overwrites its field without checking the argument.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction;

import com.valvalio.android.brarelia.application.SettingsService;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

public final class TransactionListFragment_MembersInjector {
  /**
   * Accepts any TransactionListContract.Presenter. The component passes a TransactionListPresenter
   * it has just built with the same view and lifecycle provider given to its builder.
   */
  public static void injectPresenter(TransactionListFragment instance,
      TransactionListContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectDataformattingService(TransactionListFragment instance,
      DataFormattingService dataformattingService) {
    instance.dataformattingService = dataformattingService;
  }

  public static void injectCurrencyService(TransactionListFragment instance,
      CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  public static void injectSettingsService(TransactionListFragment instance,
      SettingsService settingsService) {
    instance.settingsService = settingsService;
  }

  public static void injectAnalyticsTrackingService(TransactionListFragment instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }

  /**
   * Receives the same parent backgroundThreadScheduler that the component also passes to the
   * presenter's constructor.
   */
  public static void injectBgScheduler(TransactionListFragment instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }

  public static void injectMainScheduler(TransactionListFragment instance,
      Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }
}
