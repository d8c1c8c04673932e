/*
 * Static setters that write dependencies directly into ItemListFragment's fields;
 * DaggerItemListComponent.injectItemListFragment calls all seven in turn, ending with the
 * presenter. Each is a plain assignment with no null check, so a null passed in is stored as is,
 * and calling a setter again replaces the value.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items;

import com.valvalio.android.brarelia.application.ItemService;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract;

import dagger.MembersInjector;

public final class ItemListFragment_MembersInjector {
  public static void injectService(ItemListFragment instance, ItemService service) {
    instance.service = service;
  }

  public static void injectPreferenceStore(ItemListFragment instance,
      PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  public static void injectAnalyticsTrackingService(ItemListFragment instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }

  /**
   * Typed as the banner contract; the component passes a BannerPresenter, which must therefore
   * implement BannerContract.Presenter.
   */
  public static void injectBannerPresenter(ItemListFragment instance,
      BannerContract.Presenter bannerPresenter) {
    instance.bannerPresenter = bannerPresenter;
  }

  public static void injectBrareliaExperiment(ItemListFragment instance, Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }

  public static void injectCurrencyService(ItemListFragment instance,
      CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  /**
   * The parameter is the contract type, so any ItemListContract.Presenter fits.
   * DaggerItemListComponent passes an ItemListPresenter.
   */
  public static void injectPresenter(ItemListFragment instance,
      ItemListContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
