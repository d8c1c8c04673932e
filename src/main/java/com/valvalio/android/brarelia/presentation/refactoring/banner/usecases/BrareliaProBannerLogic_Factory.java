/*
 * Builds BrareliaProBannerLogic instances for Dagger from a preference store, a wall clock, an
 * active-subscription use case and a BrareliaProUseCase. create wraps the four providers into a
 * factory. get resolves each one and forwards the values to newInstance, which passes them
 * unchanged to the constructor. Unlike the other banner factories, the clock here comes second,
 * before the subscription use case.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases;

import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.infrastructure.time.WallClock;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger Factory for BrareliaProBannerLogic. The four Providers are held unresolved until get().
 */
public final class BrareliaProBannerLogic_Factory implements Factory<BrareliaProBannerLogic> {
  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<WallClock> wallClockProvider;

  /**
   * Despite its name, this provider supplies the GetActiveSubscriptionUseCase used as the third
   * constructor argument.
   */
  private final Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider;

  /**
   * Supplies the BrareliaProUseCase passed last to the constructor.
   */
  private final Provider<BrareliaProUseCase> brareliaProUseCaseProvider;

  public BrareliaProBannerLogic_Factory(Provider<PreferenceStore> preferenceStoreProvider,
      Provider<WallClock> wallClockProvider,
      Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider,
      Provider<BrareliaProUseCase> brareliaProUseCaseProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.wallClockProvider = wallClockProvider;
    this.getUserSubscriptionProvider = getUserSubscriptionProvider;
    this.brareliaProUseCaseProvider = brareliaProUseCaseProvider;
  }

  @Override
  public BrareliaProBannerLogic get() {
    // Every call builds a new BrareliaProBannerLogic, asking each provider in turn for its current
    // value.
    return newInstance(preferenceStoreProvider.get(), wallClockProvider.get(), getUserSubscriptionProvider.get(), brareliaProUseCaseProvider.get());
  }

  public static BrareliaProBannerLogic_Factory create(Provider<PreferenceStore> preferenceStoreProvider,
      Provider<WallClock> wallClockProvider,
      Provider<GetActiveSubscriptionUseCase> getUserSubscriptionProvider,
      Provider<BrareliaProUseCase> brareliaProUseCaseProvider) {
    return new BrareliaProBannerLogic_Factory(preferenceStoreProvider, wallClockProvider, getUserSubscriptionProvider, brareliaProUseCaseProvider);
  }

  /**
   * Parameters run preference store, clock, subscription use case, pro use case, the order the
   * constructor takes.
   */
  public static BrareliaProBannerLogic newInstance(PreferenceStore preferenceStore,
      WallClock wallClock, GetActiveSubscriptionUseCase getActiveSubscriptionUseCase,
      BrareliaProUseCase brareliaProUseCase) {
    return new BrareliaProBannerLogic(preferenceStore, wallClock, getActiveSubscriptionUseCase, brareliaProUseCase);
  }
}
