/*
 * Builds DocumentUsageLimitBannerLogic instances for Dagger from seven dependencies: an Android
 * Context, a preference store, payments, user and user-settings repositories, an analytics
 * tracking service and a wall clock. The constructor and create only store the providers. Each get
 * asks all seven for a value and hands them in order to newInstance, which calls the constructor.
 * Because every argument has a distinct type, reordering them in one place but not the others
 * fails to compile rather than silently swapping values.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases;

import android.content.Context;

import com.valvalio.android.brarelia.domain.payment.PaymentsRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.domain.user.UserRepository;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.infrastructure.time.WallClock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentUsageLimitBannerLogic_Factory implements Factory<DocumentUsageLimitBannerLogic> {
  /**
   * Supplies the Context given to the logic as its first constructor argument; it is asked for a
   * value again on every get.
   */
  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  /**
   * Supplies the WallClock passed last, after the analytics service.
   */
  private final Provider<WallClock> wallClockProvider;

  public DocumentUsageLimitBannerLogic_Factory(Provider<Context> contextProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<WallClock> wallClockProvider) {
    this.contextProvider = contextProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
    this.wallClockProvider = wallClockProvider;
  }

  @Override
  public DocumentUsageLimitBannerLogic get() {
    // Each call creates a new DocumentUsageLimitBannerLogic. The seven providers are resolved left
    // to right, in the same order newInstance expects.
    return newInstance(contextProvider.get(), preferenceStoreProvider.get(), paymentsRepositoryProvider.get(), userRepositoryProvider.get(), userSettingsRepositoryProvider.get(), analyticsTrackingServiceProvider.get(), wallClockProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same seven providers in the same order and
   * resolving none of them.
   */
  public static DocumentUsageLimitBannerLogic_Factory create(Provider<Context> contextProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<WallClock> wallClockProvider) {
    return new DocumentUsageLimitBannerLogic_Factory(contextProvider, preferenceStoreProvider, paymentsRepositoryProvider, userRepositoryProvider, userSettingsRepositoryProvider, analyticsTrackingServiceProvider, wallClockProvider);
  }

  /**
   * Creates the logic from ready-made objects without providers. The argument order is context,
   * preference store, payments, user, user settings, analytics, clock.
   */
  public static DocumentUsageLimitBannerLogic newInstance(Context context,
      PreferenceStore preferenceStore, PaymentsRepository paymentsRepository,
      UserRepository userRepository, UserSettingsRepository userSettingsRepository,
      AnalyticsTrackingService analyticsTrackingService, WallClock wallClock) {
    return new DocumentUsageLimitBannerLogic(context, preferenceStore, paymentsRepository, userRepository, userSettingsRepository, analyticsTrackingService, wallClock);
  }
}
