/*
 * Static helpers that store each given dependency straight into the matching field of a
 * DocumentItemListFragment, so those fields must be visible from this package. None checks for
 * null or copies anything: the argument is assigned as passed, and a second call overwrites the
 * first. The six setters are independent and may be called in any order.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items;

import com.valvalio.android.brarelia.application.DocumentEditService;
import com.valvalio.android.brarelia.application.ItemService;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.MembersInjector;

public final class DocumentItemListFragment_MembersInjector {
  public static void injectService(DocumentItemListFragment instance, ItemService service) {
    instance.service = service;
  }

  /**
   * Unlike ItemListFragment_MembersInjector, this set also covers a DocumentEditService and has no
   * presenter or banner setter.
   */
  public static void injectDocumentEditService(DocumentItemListFragment instance,
      DocumentEditService documentEditService) {
    instance.documentEditService = documentEditService;
  }

  public static void injectBrareliaExperiment(DocumentItemListFragment instance,
      Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }

  public static void injectPreferenceStore(DocumentItemListFragment instance,
      PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  public static void injectCurrencyService(DocumentItemListFragment instance,
      CurrencyService currencyService) {
    instance.currencyService = currencyService;
  }

  public static void injectAnalyticsTrackingService(DocumentItemListFragment instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }
}
