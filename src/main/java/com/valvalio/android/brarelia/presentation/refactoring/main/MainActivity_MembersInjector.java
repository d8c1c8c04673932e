/*
 * Writes MainActivity's analytics service, presenter and experiment fields directly, one static
 * method per field, so DaggerMainComponent can set them in its chosen order.
 */
package com.valvalio.android.brarelia.presentation.refactoring.main;

import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {

  /**
   * Does nothing, so an activity passed only here keeps its fields unset; injection has to go
   * through the static methods below.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // Members are set by the component through the static inject methods
  }

  /**
   * Assigns without any check, so a null argument is stored as given; DaggerMainComponent
   * null-checks before calling.
   */
  public static void injectAnalyticsService(MainActivity instance,
      AnalyticsTrackingService analyticsService) {
    instance.analyticsService = analyticsService;
  }

  public static void injectPresenter(MainActivity instance, MainContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBrareliaExperiment(MainActivity instance, Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }
}
