/*
 * Creates SettingsBrareliaRewardsBannerLogic objects for dependency injection by holding six
 * providers and resolving them on demand. The constructor or create wires the providers once. Each
 * later get() pulls one value from every provider and hands them to newInstance, which calls the
 * logic's constructor. The factory shares no state between calls beyond the provider references,
 * so whether two results share a dependency is decided by each provider's scope.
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
 * Supplies SettingsBrareliaRewardsBannerLogic. The six providers are held and resolved only when
 * get() runs, never in the constructor, so creating this factory instantiates no dependency.
 */
public final class SettingsBrareliaRewardsBannerLogic_Factory implements Factory<SettingsBrareliaRewardsBannerLogic> {
  /**
   * Provider fields are final and set once in the constructor. None is null-checked here, so a
   * null provider only shows up as a NullPointerException when get() first calls it.
   */
  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider;

  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  private final Provider<BrareliaRewardsRepository> brareliaRewardsRepositoryProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<Experiment> brareliaExperimentProvider;

  public SettingsBrareliaRewardsBannerLogic_Factory(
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

  /**
   * Java evaluates the arguments left to right, so if one provider throws, those to its left have
   * already been resolved and no logic object is built.
   */
  @Override
  public SettingsBrareliaRewardsBannerLogic get() {
    // Provider order is store, subscription, analytics, rewards repository, user settings,
    // experiment. It mirrors newInstance and the logic's constructor. Each call yields a fresh
    // SettingsBrareliaRewardsBannerLogic.
    return newInstance(preferenceStoreProvider.get(), getUserSubscriptionProvider.get(), analyticsTrackingServiceProvider.get(), brareliaRewardsRepositoryProvider.get(), userSettingsRepositoryProvider.get(), brareliaExperimentProvider.get());
  }

  /**
   * Does the same as the public constructor and passes the providers through unchanged. The six
   * provider types all differ, so passing two of them in swapped positions fails to compile
   * instead of wiring the wrong dependency.
   */
  public static SettingsBrareliaRewardsBannerLogic_Factory create(
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<BrareliaRewardsRepository> brareliaRewardsRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<Experiment> brareliaExperimentProvider) {
    return new SettingsBrareliaRewardsBannerLogic_Factory(preferenceStoreProvider, getUserSubscriptionProvider, analyticsTrackingServiceProvider, brareliaRewardsRepositoryProvider, userSettingsRepositoryProvider, brareliaExperimentProvider);
  }

  /**
   * Static path for callers that already hold all six dependencies, skipping the providers. Keep
   * the parameter order in step with the SettingsBrareliaRewardsBannerLogic constructor.
   */
  public static SettingsBrareliaRewardsBannerLogic newInstance(PreferenceStore store,
      GetActiveSubscriptionUseCase gasuc, AnalyticsTrackingService service,
      BrareliaRewardsRepository repository, UserSettingsRepository userSettingsRepository,
      Experiment experiment) {
    // Nothing is cached, so two calls with the same arguments still give two distinct logic
    // objects that share those arguments.
    return new SettingsBrareliaRewardsBannerLogic(store, gasuc, service, repository, userSettingsRepository, experiment);
  }
}
