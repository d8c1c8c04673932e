/*
 * Builds PayPalBadgingService objects for Dagger from three dependencies: the PayPal banner use
 * case, an Experiment, and a PreferenceStore. Each get() resolves the three stored providers and
 * passes the values to newInstance, which calls the service constructor. create and newInstance
 * are static shortcuts for building the factory or the service directly.
 */
package com.valvalio.android.brarelia.domain.payment;

import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayPalBadgingService_Factory implements Factory<PayPalBadgingService> {
  private final Provider<PayPalBannerUseCase> payPalBannerUseCaseProvider;

  /**
   * Only the Experiment type is requested here, so which experiment is supplied is decided by the
   * binding behind this provider.
   */
  private final Provider<Experiment> brareliaExperimentProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  public PayPalBadgingService_Factory(
      Provider<PayPalBannerUseCase> payPalBannerUseCaseProvider,
      Provider<Experiment> brareliaExperimentProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    this.payPalBannerUseCaseProvider = payPalBannerUseCaseProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public PayPalBadgingService get() {
    // Every call builds a new service, and all three dependencies are resolved again each time.
    return newInstance(payPalBannerUseCaseProvider.get(), brareliaExperimentProvider.get(), preferenceStoreProvider.get());
  }

  public static PayPalBadgingService_Factory create(
      Provider<PayPalBannerUseCase> payPalBannerUseCaseProvider,
      Provider<Experiment> brareliaExperimentProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    return new PayPalBadgingService_Factory(payPalBannerUseCaseProvider, brareliaExperimentProvider, preferenceStoreProvider);
  }

  public static PayPalBadgingService newInstance(PayPalBannerUseCase payPalBannerUseCase,
      Experiment brareliaExperiment, PreferenceStore preferenceStore) {
    // Order must match the PayPalBadgingService constructor: use case, experiment, then preference
    // store.
    return new PayPalBadgingService(payPalBannerUseCase, brareliaExperiment, preferenceStore);
  }
}
