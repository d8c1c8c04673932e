/*
 * Builds InvoiceBrareliaRewardsBannerLogic instances for Dagger from a preference store, an
 * active-subscription use case, an analytics tracking service, a rewards repository, a
 * user-settings repository and an Experiment. create wraps these providers in a factory. get
 * resolves them and hands the values to newInstance, which forwards them to the constructor in the
 * same order. newInstance can also be used on its own when the six objects already exist.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases;

import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger Factory for InvoiceBrareliaRewardsBannerLogic. The six Providers are stored unresolved and
 * are only asked for values in get().
 */
public final class InvoiceBrareliaRewardsBannerLogic_Factory implements Factory<InvoiceBrareliaRewardsBannerLogic> {
  private final Provider<PreferenceStore> preferenceStoreProvider;

  /**
   * Despite its name, this provider supplies the GetActiveSubscriptionUseCase passed as the second
   * constructor argument.
   */
  private final Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider;

  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  /**
   * Supplies the BrareliaRewardsRepository, fourth in the constructor's argument list.
   */
  private final Provider<BrareliaRewardsRepository> brareliaRewardsRepositoryProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  /**
   * Supplies the Experiment that reaches the logic as brareliaExperiment. Like the rest, it is
   * resolved again on every get().
   */
  private final Provider<Experiment> brareliaExperimentProvider;

  /**
   * Only stores the six providers. None is resolved until get, so creating the factory does not
   * build any dependency.
   */
  public InvoiceBrareliaRewardsBannerLogic_Factory(
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<BrareliaRewardsRepository> brareliaRewardsRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<Experiment> brareliaExperimentProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.getUserSubscriptionProvider = getUserSubscriptionProvider;
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
    this.brareliaRewardsRepositoryProvider = brareliaRewardsRepositoryProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
  }

  @Override
  public InvoiceBrareliaRewardsBannerLogic get() {
    // Each call creates a new InvoiceBrareliaRewardsBannerLogic from the current provider values. The
    // argument order must match newInstance, which passes them straight to the constructor.
    return newInstance(preferenceStoreProvider.get(), getUserSubscriptionProvider.get(), analyticsTrackingServiceProvider.get(), brareliaRewardsRepositoryProvider.get(), userSettingsRepositoryProvider.get(), brareliaExperimentProvider.get());
  }

  /**
   * Same result as the constructor, taking the six providers in the same order.
   */
  public static InvoiceBrareliaRewardsBannerLogic_Factory create(
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<BrareliaRewardsRepository> brareliaRewardsRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<Experiment> brareliaExperimentProvider) {
    return new InvoiceBrareliaRewardsBannerLogic_Factory(preferenceStoreProvider, getUserSubscriptionProvider, analyticsTrackingServiceProvider, brareliaRewardsRepositoryProvider, userSettingsRepositoryProvider, brareliaExperimentProvider);
  }

  /**
   * The order is preference store, subscription use case, analytics, rewards repository, user
   * settings, experiment, exactly as the constructor receives them.
   */
  public static InvoiceBrareliaRewardsBannerLogic newInstance(PreferenceStore preferenceStore,
      GetActiveSubscriptionUseCase getActiveSubscriptionUseCase,
      AnalyticsTrackingService analyticsTrackingService,
      BrareliaRewardsRepository brareliaRewardsRepository,
      UserSettingsRepository userSettingsRepository, Experiment brareliaExperiment) {
    return new InvoiceBrareliaRewardsBannerLogic(preferenceStore, getActiveSubscriptionUseCase, analyticsTrackingService, brareliaRewardsRepository, userSettingsRepository, brareliaExperiment);
  }
}
