/*
 * Builds BrareliaProQBUpgradeBannerLogic instances for Dagger from a preference store, a wall
 * clock and an active-subscription use case. create wraps the three providers into a factory, get
 * resolves them, and newInstance passes the values straight to the constructor. newInstance can
 * also be called directly when the three objects are already at hand.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases;

import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.infrastructure.time.WallClock;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger Factory for BrareliaProQBUpgradeBannerLogic. Its three Providers are resolved only in get().
 */
public final class BrareliaProQBUpgradeBannerLogic_Factory implements Factory<BrareliaProQBUpgradeBannerLogic> {
  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<WallClock> wallClockProvider;

  /**
   * Despite its name, this provider supplies the GetActiveSubscriptionUseCase passed third to the
   * constructor.
   */
  private final Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider;

  public BrareliaProQBUpgradeBannerLogic_Factory(
      Provider<PreferenceStore> preferenceStoreProvider, Provider<WallClock> wallClockProvider,
      Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.wallClockProvider = wallClockProvider;
    this.getUserSubscriptionProvider = getUserSubscriptionProvider;
  }

  @Override
  public BrareliaProQBUpgradeBannerLogic get() {
    // Every call builds a new BrareliaProQBUpgradeBannerLogic. The clock is passed second, before the
    // subscription use case, as newInstance expects.
    return newInstance(preferenceStoreProvider.get(), wallClockProvider.get(), getUserSubscriptionProvider.get());
  }

  /**
   * Equivalent to the constructor; it only stores the providers and does not ask any of them for a
   * value.
   */
  public static BrareliaProQBUpgradeBannerLogic_Factory create(
      Provider<PreferenceStore> preferenceStoreProvider, Provider<WallClock> wallClockProvider,
      Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider) {
    return new BrareliaProQBUpgradeBannerLogic_Factory(preferenceStoreProvider, wallClockProvider, getUserSubscriptionProvider);
  }

  /**
   * Parameter order is preference store, clock, subscription use case, matching the constructor
   * call below.
   */
  public static BrareliaProQBUpgradeBannerLogic newInstance(PreferenceStore preferenceStore,
      WallClock wallClock, GetActiveSubscriptionUseCase getActiveSubscriptionUseCase) {
    return new BrareliaProQBUpgradeBannerLogic(preferenceStore, wallClock, getActiveSubscriptionUseCase);
  }
}
