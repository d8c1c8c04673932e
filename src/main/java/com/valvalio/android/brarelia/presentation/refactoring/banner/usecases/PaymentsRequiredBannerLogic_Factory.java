/*
 * Builds PaymentsRequiredBannerLogic instances for Dagger from a preference store, a
 * WePayActionsUseCase, an analytics tracking service and a wall clock. create wraps the four
 * providers into a factory. get resolves each one and passes the values to newInstance, which
 * hands them to the constructor unchanged. newInstance also lets callers build the logic from
 * ready-made objects, without providers.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases;

import com.valvalio.android.brarelia.domain.payment.usecases.WePayActionsUseCase;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.infrastructure.time.WallClock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentsRequiredBannerLogic_Factory implements Factory<PaymentsRequiredBannerLogic> {
  private final Provider<PreferenceStore> preferenceStoreProvider;

  /**
   * Supplies the WePayActionsUseCase that newInstance passes as the second constructor argument.
   */
  private final Provider<WePayActionsUseCase> wePayActionsProvider;

  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  private final Provider<WallClock> wallClockProvider;

  public PaymentsRequiredBannerLogic_Factory(Provider<PreferenceStore> preferenceStoreProvider,
      Provider<WePayActionsUseCase> wePayActionsProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<WallClock> wallClockProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.wePayActionsProvider = wePayActionsProvider;
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
    this.wallClockProvider = wallClockProvider;
  }

  @Override
  public PaymentsRequiredBannerLogic get() {
    // Each call creates a new PaymentsRequiredBannerLogic. The providers are resolved in the order
    // preference store, payment actions, analytics, clock, which matches newInstance.
    return newInstance(preferenceStoreProvider.get(), wePayActionsProvider.get(), analyticsTrackingServiceProvider.get(), wallClockProvider.get());
  }

  public static PaymentsRequiredBannerLogic_Factory create(
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<WePayActionsUseCase> wePayActionsProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<WallClock> wallClockProvider) {
    return new PaymentsRequiredBannerLogic_Factory(preferenceStoreProvider, wePayActionsProvider, analyticsTrackingServiceProvider, wallClockProvider);
  }

  /**
   * Parameters follow the constructor's order, with the clock last.
   */
  public static PaymentsRequiredBannerLogic newInstance(PreferenceStore preferenceStore,
      WePayActionsUseCase wePayActionsUseCase,
      AnalyticsTrackingService analyticsTrackingService, WallClock wallClock) {
    return new PaymentsRequiredBannerLogic(preferenceStore, wePayActionsUseCase, analyticsTrackingService, wallClock);
  }
}
