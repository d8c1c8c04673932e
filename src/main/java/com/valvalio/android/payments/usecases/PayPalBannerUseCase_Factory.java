/*
 * Creates PayPalBannerUseCase objects from providers of a payments repository, a user settings
 * repository and an experiment. Each get call asks all three providers for values and forwards
 * them to newInstance, which calls the constructor in that same order.
 */
package com.valvalio.android.payments.usecases;

import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayPalBannerUseCase_Factory implements Factory<PayPalBannerUseCase> {
  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<Experiment> brareliaExperimentProvider;

  public PayPalBannerUseCase_Factory(Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<Experiment> brareliaExperimentProvider) {
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
  }

  /**
   * Nothing is cached here: two calls give two separate use case objects, each holding whatever
   * the providers return at that time.
   */
  @Override
  public PayPalBannerUseCase get() {
    return newInstance(paymentsRepositoryProvider.get(), userSettingsRepositoryProvider.get(), brareliaExperimentProvider.get());
  }

  public static PayPalBannerUseCase_Factory create(
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<Experiment> brareliaExperimentProvider) {
    return new PayPalBannerUseCase_Factory(paymentsRepositoryProvider, userSettingsRepositoryProvider, brareliaExperimentProvider);
  }

  /**
   * Uses the same argument order that DaggerPayPalSettingsComponent uses when it builds this use
   * case directly.
   */
  public static PayPalBannerUseCase newInstance(PaymentsRepository paymentsRepository,
      UserSettingsRepository userSettingsRepository, Experiment brareliaExperiment) {
    return new PayPalBannerUseCase(paymentsRepository, userSettingsRepository, brareliaExperiment);
  }
}
