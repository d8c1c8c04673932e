/*
 * Fills three fields of an already constructed ChangeOrderItemEditPresenter that its constructor
 * does not take. injectMembers reads the held providers, while the static setters let a component
 * assign each field directly.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.changeorder;

import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ChangeOrderItemEditPresenter_MembersInjector implements MembersInjector<ChangeOrderItemEditPresenter> {
  @Override
  public void injectMembers(ChangeOrderItemEditPresenter instance) {
    injectBrareliaProUseCase(instance, brareliaProUseCaseProvider.get());
    injectBrareliaExperiment(instance, brareliaExperimentProvider.get());
    injectAnalyticsService(instance, analyticsServiceProvider.get());
  }

  /**
   * Resolved only when injectMembers runs, not at construction.
   */
  private final Provider<BrareliaProUseCase> brareliaProUseCaseProvider;

  private final Provider<Experiment> brareliaExperimentProvider;

  private final Provider<AnalyticsTrackingService> analyticsServiceProvider;

  public ChangeOrderItemEditPresenter_MembersInjector(
      Provider<BrareliaProUseCase> brareliaProUseCaseProvider,
      Provider<Experiment> brareliaExperimentProvider,
      Provider<AnalyticsTrackingService> analyticsServiceProvider) {
    this.brareliaProUseCaseProvider = brareliaProUseCaseProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  /**
   * Static so callers need no injector instance. The value is assigned as given, with no null
   * check.
   */
  public static void injectBrareliaProUseCase(
      ChangeOrderItemEditPresenter instance, BrareliaProUseCase brareliaProUseCase) {
    instance.brareliaProUseCase = brareliaProUseCase;
  }

  public static void injectBrareliaExperiment(
      ChangeOrderItemEditPresenter instance, Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }

  public static void injectAnalyticsService(
      ChangeOrderItemEditPresenter instance,
      AnalyticsTrackingService analyticsService) {
    instance.analyticsService = analyticsService;
  }
}
