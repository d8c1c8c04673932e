/*
 * Supplies SettingsUsageLimitBannerLogic for dependency injection from four providers: payments
 * repository, user repository, analytics service and user settings repository. The providers are
 * only stored at construction. get() resolves each one once, in that order, and passes the results
 * to newInstance, which calls the logic's constructor, so every call yields a new logic object.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases;

import com.valvalio.android.brarelia.domain.payment.PaymentsRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.domain.user.UserRepository;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsUsageLimitBannerLogic_Factory implements Factory<SettingsUsageLimitBannerLogic> {
  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  public SettingsUsageLimitBannerLogic_Factory(
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
  }

  @Override
  public SettingsUsageLimitBannerLogic get() {
    // Arguments are evaluated left to right, so a provider that throws ends the call after the
    // earlier providers have already been resolved.
    return newInstance(paymentsRepositoryProvider.get(), userRepositoryProvider.get(), analyticsTrackingServiceProvider.get(), userSettingsRepositoryProvider.get());
  }

  public static SettingsUsageLimitBannerLogic_Factory create(
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    // Same effect as the public constructor; no provider is resolved here.
    return new SettingsUsageLimitBannerLogic_Factory(paymentsRepositoryProvider, userRepositoryProvider, analyticsTrackingServiceProvider, userSettingsRepositoryProvider);
  }

  /**
   * Parameter order must match the SettingsUsageLimitBannerLogic constructor. Every parameter type
   * differs, so swapping two arguments at a call site fails to compile rather than mixing up
   * dependencies.
   */
  public static SettingsUsageLimitBannerLogic newInstance(PaymentsRepository repository,
      UserRepository userRepository, AnalyticsTrackingService service,
      UserSettingsRepository userSettingsRepository) {
    return new SettingsUsageLimitBannerLogic(repository, userRepository, service, userSettingsRepository);
  }
}
