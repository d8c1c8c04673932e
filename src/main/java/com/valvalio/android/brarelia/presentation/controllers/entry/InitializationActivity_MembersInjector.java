/*
 * Static setters that store each of seven dependencies straight into the matching field of an
 * InitializationActivity, one method per field. Each method only assigns its argument, without a
 * null check or a return value. None of them depends on another, so any order of calls yields the
 * same fields.
 */
package com.valvalio.android.brarelia.presentation.controllers.entry;

import com.valvalio.android.brarelia.application.DataImportService;
import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.infrastructure.time.WallClock;

import dagger.MembersInjector;

public final class InitializationActivity_MembersInjector
    {
  public static void injectAuthService(
      InitializationActivity instance, AuthenticationService authService) {
    instance.authService = authService;
  }

  public static void injectDataImportService(
      InitializationActivity instance, DataImportService dataImportService) {
    instance.dataImportService = dataImportService;
  }

  public static void injectAnalyticsService(
      InitializationActivity instance, AnalyticsTrackingService analyticsService) {
    instance.analyticsService = analyticsService;
  }

  public static void injectPreferenceStore(
      InitializationActivity instance, PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  public static void injectBrareliaExperiment(
      InitializationActivity instance, Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }

  /**
   * This takes the concrete ErrorService class rather than the IErrorService interface that the
   * SMS fragment's setter accepts, so only an ErrorService or a subclass of it can be stored here.
   */
  public static void injectErrorService(
      InitializationActivity instance, ErrorService errorService) {
    instance.errorService = errorService;
  }

  public static void injectWallClock(
      InitializationActivity instance, WallClock wallClock) {
    instance.wallClock = wallClock;
  }
}
