package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases;

import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase;
import com.valvalio.android.brarelia.domain.user.UserRepository;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SettingsBrareliaProEliteBannerLogic from three providers. Each get() call asks every
 * provider afresh, so instance sharing depends only on how those providers are scoped.
 */
public final class SettingsBrareliaProEliteBannerLogic_Factory implements Factory<SettingsBrareliaProEliteBannerLogic> {
  private final Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  public SettingsBrareliaProEliteBannerLogic_Factory(
      Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider) {
    this.getUserSubscriptionProvider = getUserSubscriptionProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
  }

  @Override
  public SettingsBrareliaProEliteBannerLogic get() {
    return newInstance(getUserSubscriptionProvider.get(), userRepositoryProvider.get(), analyticsTrackingServiceProvider.get());
  }

  public static SettingsBrareliaProEliteBannerLogic_Factory create(
      Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider) {
    return new SettingsBrareliaProEliteBannerLogic_Factory(getUserSubscriptionProvider, userRepositoryProvider, analyticsTrackingServiceProvider);
  }

  /**
   * Argument order must match the SettingsBrareliaProEliteBannerLogic constructor: subscription use
   * case, user repository, then analytics service. Both get() and direct callers go through here.
   */
  public static SettingsBrareliaProEliteBannerLogic newInstance(
      GetActiveSubscriptionUseCase gasuc, UserRepository repository,
      AnalyticsTrackingService service) {
    return new SettingsBrareliaProEliteBannerLogic(gasuc, repository, service);
  }
}
