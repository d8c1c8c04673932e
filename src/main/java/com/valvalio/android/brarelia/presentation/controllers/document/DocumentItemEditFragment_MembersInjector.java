/*
 * Static setters, one per dependency, that write services, an experiment, a user context, an item
 * total calculator and two schedulers into DocumentItemEditFragment fields. Each method assigns
 * exactly one field with no null check, and none depends on another, so they can be called in any
 * order. The caller decides which values to supply and when.
 */
package com.valvalio.android.brarelia.presentation.controllers.document;

import com.valvalio.android.brarelia.application.ItemService;
import com.valvalio.android.brarelia.application.SettingsService;
import com.valvalio.android.brarelia.domain.document.ItemTotalCalculator;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

public abstract class DocumentItemEditFragment_MembersInjector {

  public static void injectItemService(DocumentItemEditFragment instance,
      ItemService itemService) {
    instance.itemService = itemService;
  }

  /**
   * The parameter type is DataFormattingService, but the field and method use the shorter name
   * formattingService.
   */
  public static void injectFormattingService(DocumentItemEditFragment instance,
      DataFormattingService formattingService) {
    instance.formattingService = formattingService;
  }

  public static void injectBrareliaExperiment(DocumentItemEditFragment instance,
      Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }

  public static void injectCurrencyService(DocumentItemEditFragment instance,
      CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  public static void injectSettingsService(DocumentItemEditFragment instance,
      SettingsService settingsService) {
    instance.settingsService = settingsService;
  }

  public static void injectBrareliaProUseCase(DocumentItemEditFragment instance,
      BrareliaProUseCase brareliaProUseCase) {
    instance.brareliaProUseCase = brareliaProUseCase;
  }

  /**
   * Takes an AnalyticsTrackingService, although the field and method are named analyticsService.
   */
  public static void injectAnalyticsService(DocumentItemEditFragment instance,
      AnalyticsTrackingService analyticsService) {
    instance.analyticsService = analyticsService;
  }

  public static void injectUserContext(DocumentItemEditFragment instance,
      UserContext userContext) {
    instance.userContext = userContext;
  }

  /**
   * The field is named itemsTotalCalculator, while its type is ItemTotalCalculator.
   */
  public static void injectItemsTotalCalculator(DocumentItemEditFragment instance,
      ItemTotalCalculator itemsTotalCalculator) {
    instance.itemsTotalCalculator = itemsTotalCalculator;
  }

  /**
   * Both bgScheduler and mainScheduler have type Scheduler. Passing one where the other belongs
   * still compiles, so the method name is the only thing that tells the two apart.
   */
  public static void injectBgScheduler(DocumentItemEditFragment instance,
      Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }

  public static void injectMainScheduler(DocumentItemEditFragment instance,
      Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }
}
