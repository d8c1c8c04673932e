/*
 * Assigns the seven dependencies of a RegistrationFragment straight into its fields once the
 * fragment exists. The constructor stores one Provider per dependency, and injectMembers pulls a
 * value from each provider and hands it to the matching static setter, which only writes one
 * field. A component that already holds the values can call the static setters itself and skip the
 * providers. Because the setters write the fields directly from another class, those fields on
 * RegistrationFragment cannot be private.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.registration;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.repository.TradeRepository;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class RegistrationFragment_MembersInjector implements MembersInjector<RegistrationFragment> {
  /**
   * Providers are kept rather than values, so each injectMembers call asks them afresh. Whether
   * that yields a new object or a shared one is up to the provider.
   */
  private final Provider<RegistrationContract.Presenter> presenterProvider;

  private final Provider<AnalyticsTrackingService> analyticsServiceProvider;

  private final Provider<TradeRepository> tradeRepositoryProvider;

  private final Provider<Experiment> brareliaExperimentProvider;

  private final Provider<Scheduler> bgSchedulerProvider;

  /**
   * Both scheduler providers have the Scheduler type, so only constructor argument position tells
   * them apart: bgSchedulerProvider is the fifth argument and mainSchedulerProvider the sixth.
   */
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<IErrorService> errorServiceProvider;

  public RegistrationFragment_MembersInjector(Provider<RegistrationContract.Presenter> presenterProvider, Provider<AnalyticsTrackingService> analyticsServiceProvider, Provider<TradeRepository> tradeRepositoryProvider, Provider<Experiment> brareliaExperimentProvider, Provider<Scheduler> bgSchedulerProvider, Provider<Scheduler> mainSchedulerProvider, Provider<IErrorService> errorServiceProvider) {
    this.presenterProvider = presenterProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.tradeRepositoryProvider = tradeRepositoryProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
    this.bgSchedulerProvider = bgSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.errorServiceProvider = errorServiceProvider;
  }

  @Override
  public void injectMembers(RegistrationFragment instance) {
    // Fields are set in this fixed order, with each get() made just before its write. If a
    // provider throws, the fields before it are already written and the ones after it stay unset.
    injectTradeRepository(instance, tradeRepositoryProvider.get());
    injectErrorService(instance, errorServiceProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectAnalyticsService(instance, analyticsServiceProvider.get());
    injectBrareliaExperiment(instance, brareliaExperimentProvider.get());
    injectMainScheduler(instance, mainSchedulerProvider.get());
    injectBgScheduler(instance, bgSchedulerProvider.get());
  }

  public static void injectTradeRepository(RegistrationFragment instance,
      TradeRepository tradeRepository) {
    instance.tradeRepository = tradeRepository;
  }

  public static void injectErrorService(RegistrationFragment instance, IErrorService errorService) {
    instance.errorService = errorService;
  }

  public static void injectPresenter(RegistrationFragment instance,
      RegistrationContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAnalyticsService(RegistrationFragment instance,
      AnalyticsTrackingService analyticsService) {
    instance.analyticsService = analyticsService;
  }

  public static void injectBrareliaExperiment(RegistrationFragment instance,
      Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }

  public static void injectMainScheduler(RegistrationFragment instance, Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }

  public static void injectBgScheduler(RegistrationFragment instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }
}
