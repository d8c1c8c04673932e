/*
 * Builds BrareliaEliteIntroBannerLogic instances for Dagger from a preference store, an
 * active-subscription use case and a wall clock. create wraps the three providers into a factory,
 * and get resolves them and passes the values to newInstance, which calls the constructor
 * directly. newInstance can also be called with ready-made objects, skipping the providers
 * altogether.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases;

import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.infrastructure.time.WallClock;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger Factory for BrareliaEliteIntroBannerLogic. The three Providers are held unresolved until
 * get().
 */
public final class BrareliaEliteIntroBannerLogic_Factory implements Factory<BrareliaEliteIntroBannerLogic> {
  private final Provider<PreferenceStore> preferenceStoreProvider;

  /**
   * Despite its name, this provider supplies the GetActiveSubscriptionUseCase that newInstance
   * passes as the constructor's second argument.
   */
  private final Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider;

  private final Provider<WallClock> wallClockProvider;

  public BrareliaEliteIntroBannerLogic_Factory(Provider<PreferenceStore> preferenceStoreProvider,
      Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider,
      Provider<WallClock> wallClockProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.getUserSubscriptionProvider = getUserSubscriptionProvider;
    this.wallClockProvider = wallClockProvider;
  }

  @Override
  public BrareliaEliteIntroBannerLogic get() {
    // Each call builds a new BrareliaEliteIntroBannerLogic from whatever each provider returns at
    // that moment.
    return newInstance(preferenceStoreProvider.get(), getUserSubscriptionProvider.get(), wallClockProvider.get());
  }

  /**
   * Same result as calling the constructor; the providers are stored as given and none is asked
   * for a value yet.
   */
  public static BrareliaEliteIntroBannerLogic_Factory create(
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider,
      Provider<WallClock> wallClockProvider) {
    return new BrareliaEliteIntroBannerLogic_Factory(preferenceStoreProvider, getUserSubscriptionProvider, wallClockProvider);
  }

  /**
   * Parameter order is preference store, subscription use case, clock, the same as the constructor
   * it calls.
   */
  public static BrareliaEliteIntroBannerLogic newInstance(PreferenceStore preferenceStore,
      GetActiveSubscriptionUseCase getActiveSubscriptionUseCase, WallClock wallClock) {
    return new BrareliaEliteIntroBannerLogic(preferenceStore, getActiveSubscriptionUseCase, wallClock);
  }
}
