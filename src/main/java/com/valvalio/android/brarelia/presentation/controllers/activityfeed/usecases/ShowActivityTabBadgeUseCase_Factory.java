/*
 * Builds ShowActivityTabBadgeUseCase objects through Dagger's Factory interface. It keeps three
 * providers, and each get() call asks every provider for a value and passes the three to the use
 * case constructor through newInstance. create() only wraps providers. newInstance lets a caller
 * that already holds the three dependencies build the use case directly.
 */
package com.valvalio.android.brarelia.presentation.controllers.activityfeed.usecases;

import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeedRepository;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShowActivityTabBadgeUseCase_Factory implements Factory<ShowActivityTabBadgeUseCase> {
  private final Provider<ActivityFeedRepository> activityFeedRepositoryProvider;

  private final Provider<PayPalBannerUseCase> payPalBannerUseCaseProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  public ShowActivityTabBadgeUseCase_Factory(
      Provider<ActivityFeedRepository> activityFeedRepositoryProvider,
      Provider<PayPalBannerUseCase> payPalBannerUseCaseProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    this.activityFeedRepositoryProvider = activityFeedRepositoryProvider;
    this.payPalBannerUseCaseProvider = payPalBannerUseCaseProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public ShowActivityTabBadgeUseCase get() {
    // A new use case is constructed on every call and nothing is cached here. The providers are
    // queried in the order repository, banner use case, preference store.
    return newInstance(activityFeedRepositoryProvider.get(), payPalBannerUseCaseProvider.get(), preferenceStoreProvider.get());
  }

  /**
   * Only stores the providers; none of them is called until get().
   */
  public static ShowActivityTabBadgeUseCase_Factory create(
      Provider<ActivityFeedRepository> activityFeedRepositoryProvider,
      Provider<PayPalBannerUseCase> payPalBannerUseCaseProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    return new ShowActivityTabBadgeUseCase_Factory(activityFeedRepositoryProvider, payPalBannerUseCaseProvider, preferenceStoreProvider);
  }

  /**
   * Arguments go to the constructor in the same order: repository, banner use case, preference
   * store.
   */
  public static ShowActivityTabBadgeUseCase newInstance(
      ActivityFeedRepository activityFeedRepository, PayPalBannerUseCase payPalBannerUseCase,
      PreferenceStore preferenceStore) {
    return new ShowActivityTabBadgeUseCase(activityFeedRepository, payPalBannerUseCase, preferenceStore);
  }
}
