/*
 * Static setters that write a presenter, an analytics service and an experiment straight into a
 * LoginFragment's fields, one per method, with no null checks. DaggerLoginFragmentComponent calls
 * all three on each inject, the presenter first.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.login;

import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

public final class LoginFragment_MembersInjector {
  public static void injectPresenter(
      LoginFragment instance, LoginContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAnalyticsService(
      LoginFragment instance, AnalyticsTrackingService analyticsService) {
    instance.analyticsService = analyticsService;
  }

  public static void injectBrareliaExperiment(
      LoginFragment instance, Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }
}
