/*
 * Supplies LicenseAndWebBadgingService instances for dependency injection. get() pulls a
 * PreferenceStore and a BrareliaProUseCase from the two providers given to create() and passes
 * them to newInstance(), which calls the constructor. The factory keeps no instance, so each get()
 * builds a new service.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany;

import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LicenseAndWebBadgingService_Factory implements Factory<LicenseAndWebBadgingService> {
  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<BrareliaProUseCase> brareliaProUseCaseProvider;

  public LicenseAndWebBadgingService_Factory(Provider<PreferenceStore> preferenceStoreProvider,
      Provider<BrareliaProUseCase> brareliaProUseCaseProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.brareliaProUseCaseProvider = brareliaProUseCaseProvider;
  }

  @Override
  public LicenseAndWebBadgingService get() {
    return newInstance(preferenceStoreProvider.get(), brareliaProUseCaseProvider.get());
  }

  public static LicenseAndWebBadgingService_Factory create(
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<BrareliaProUseCase> brareliaProUseCaseProvider) {
    return new LicenseAndWebBadgingService_Factory(preferenceStoreProvider, brareliaProUseCaseProvider);
  }

  /**
   * Static, so code that already holds both dependencies can build the service without a factory
   * or providers.
   */
  public static LicenseAndWebBadgingService newInstance(PreferenceStore preferenceStore,
      BrareliaProUseCase brareliaProUseCase) {
    return new LicenseAndWebBadgingService(preferenceStore, brareliaProUseCase);
  }
}
