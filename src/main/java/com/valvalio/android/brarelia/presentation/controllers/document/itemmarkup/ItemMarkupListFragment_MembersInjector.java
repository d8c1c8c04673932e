/*
 * Static setters that write dependencies straight into the item-markup list fragment's fields, one
 * setter per field; the component's injector calls them once each value is built.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.itemmarkup;

import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

public abstract class ItemMarkupListFragment_MembersInjector {
  /**
   * Plain field assignment with no null check, so the caller must check the value first. Because
   * the write comes from another class, the fragment's field cannot be private.
   */
  public static void injectPresenter(ItemMarkupListFragment instance,
      ItemMarkupListContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAnalyticsService(ItemMarkupListFragment instance,
      AnalyticsTrackingService analyticsService) {
    instance.analyticsService = analyticsService;
  }

  public static void injectBrareliaExperiment(ItemMarkupListFragment instance,
      Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }

  public static void injectCurrencyService(ItemMarkupListFragment instance,
      CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  public static void injectBrareliaProUseCase(ItemMarkupListFragment instance,
      BrareliaProUseCase brareliaProUseCase) {
    instance.brareliaProUseCase = brareliaProUseCase;
  }
}
