/*
 * Holds one static setter for each of the eight dependencies a DocumentSettingsFragment needs,
 * including settings, experiment, analytics, pro use case, preferences and badging. Each setter
 * writes its argument straight into the matching fragment field with no null check, so a null
 * argument is stored as is. The setters share no state and touch different fields, so an injector
 * may call them in any order. All of them must run before the fragment uses those fields.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.documents;

import com.valvalio.android.brarelia.application.SettingsService;
import com.valvalio.android.brarelia.domain.badge.BadgingService;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

public final class DocumentSettingsFragment_MembersInjector {
  public static void injectSettingsService(DocumentSettingsFragment instance,
      SettingsService settingsService) {
    instance.settingsService = settingsService;
  }

  public static void injectBrareliaExperiment(DocumentSettingsFragment instance,
      Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }

  public static void injectAnalyticsTrackingService(DocumentSettingsFragment instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }

  public static void injectBrareliaProUseCase(DocumentSettingsFragment instance,
      BrareliaProUseCase brareliaProUseCase) {
    instance.brareliaProUseCase = brareliaProUseCase;
  }

  /**
   * Both scheduler setters take the same Scheduler type, so only the method chosen tells them
   * apart. Passing the main-thread scheduler here would compile but move background work onto it.
   */
  public static void injectBgScheduler(DocumentSettingsFragment instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }

  /**
   * This must receive the scheduler meant for UI work, because nothing in the type separates it
   * from bgScheduler.
   */
  public static void injectMainScheduler(DocumentSettingsFragment instance,
      Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }

  public static void injectUserPreferenceStore(DocumentSettingsFragment instance,
      PreferenceStore userPreferenceStore) {
    instance.userPreferenceStore = userPreferenceStore;
  }

  /**
   * The field is named for sections badging, and the caller must supply the BadgingService
   * intended for that role.
   */
  public static void injectSectionsBadgingService(DocumentSettingsFragment instance,
      BadgingService sectionsBadgingService) {
    instance.sectionsBadgingService = sectionsBadgingService;
  }
}
