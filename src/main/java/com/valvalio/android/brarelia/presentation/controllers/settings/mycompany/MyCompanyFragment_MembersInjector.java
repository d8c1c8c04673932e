/*
 * Assigns dependencies to MyCompanyFragment one field at a time through static helpers, each a
 * direct field write with no null check. injectMembers() is empty, so a fragment passed to it is
 * left unchanged, and the component's inject path calls the helpers one by one instead. Direct
 * assignment requires these fragment fields to be visible within this package.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany;

import android.content.Context;

import com.valvalio.android.brarelia.application.SettingsService;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.domain.repository.TradeRepository;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.infrastructure.storage.TemporaryFileStorageService;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

public final class MyCompanyFragment_MembersInjector implements MembersInjector<MyCompanyFragment> {
  /**
   * Does nothing, so using this object as a generic MembersInjector would leave every field of the
   * fragment unset.
   */
  @Override
  public void injectMembers(MyCompanyFragment instance) {
    // Members are injected by the component through the static helpers below.
  }

  /**
   * Each helper overwrites any value already in its field, so injecting twice keeps the second set
   * of objects.
   */
  public static void injectPresenter(MyCompanyFragment instance,
      MyCompanyContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectSettingsService(MyCompanyFragment instance,
      SettingsService settingsService) {
    instance.settingsService = settingsService;
  }

  public static void injectTemporaryFileService(MyCompanyFragment instance,
      TemporaryFileStorageService temporaryFileService) {
    instance.temporaryFileService = temporaryFileService;
  }

  public static void injectAppContext(MyCompanyFragment instance, Context appContext) {
    instance.appContext = appContext;
  }

  /**
   * The main and background schedulers share the type Scheduler, so swapping these two helper
   * calls would still compile but put each scheduler in the other's field.
   */
  public static void injectMainScheduler(MyCompanyFragment instance, Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }

  public static void injectBgScheduler(MyCompanyFragment instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }

  public static void injectAnalyticsTrackingService(MyCompanyFragment instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }

  public static void injectBrareliaProUseCase(MyCompanyFragment instance,
      BrareliaProUseCase brareliaProUseCase) {
    instance.brareliaProUseCase = brareliaProUseCase;
  }

  public static void injectPreferenceStore(MyCompanyFragment instance,
      PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  public static void injectTradeRepository(MyCompanyFragment instance,
      TradeRepository tradeRepository) {
    instance.tradeRepository = tradeRepository;
  }
}
