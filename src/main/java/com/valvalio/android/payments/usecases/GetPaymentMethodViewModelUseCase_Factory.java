/*
 * Creates GetPaymentMethodViewModelUseCase objects for Dagger from four providers: an experiment,
 * a payments repository, a payment options repository and a user settings repository. Each get
 * call asks every provider for a value and passes the results to newInstance. Whether instances
 * are shared therefore depends only on the providers given to create or the constructor.
 */
package com.valvalio.android.payments.usecases;

import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository;
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetPaymentMethodViewModelUseCase_Factory implements Factory<GetPaymentMethodViewModelUseCase> {
  private final Provider<Experiment> brareliaExperimentProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  private final Provider<PaymentOptionsRepository> paymentOptionsRepositoryProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  public GetPaymentMethodViewModelUseCase_Factory(Provider<Experiment> brareliaExperimentProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<PaymentOptionsRepository> paymentOptionsRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    this.brareliaExperimentProvider = brareliaExperimentProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
    this.paymentOptionsRepositoryProvider = paymentOptionsRepositoryProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
  }

  /**
   * Provider values are read in the constructor's parameter order, and this method adds no null
   * check of its own.
   */
  @Override
  public GetPaymentMethodViewModelUseCase get() {
    return newInstance(brareliaExperimentProvider.get(), paymentsRepositoryProvider.get(), paymentOptionsRepositoryProvider.get(), userSettingsRepositoryProvider.get());
  }

  /**
   * Equivalent to the public constructor: the providers are stored, not called, so no dependency
   * is created until get runs.
   */
  public static GetPaymentMethodViewModelUseCase_Factory create(
      Provider<Experiment> brareliaExperimentProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<PaymentOptionsRepository> paymentOptionsRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    return new GetPaymentMethodViewModelUseCase_Factory(brareliaExperimentProvider, paymentsRepositoryProvider, paymentOptionsRepositoryProvider, userSettingsRepositoryProvider);
  }

  /**
   * Builds directly from ready values without any providers; the experiment comes first, then the
   * three repositories.
   */
  public static GetPaymentMethodViewModelUseCase newInstance(Experiment brareliaExperiment,
      PaymentsRepository paymentsRepository, PaymentOptionsRepository paymentOptionsRepository,
      UserSettingsRepository userSettingsRepository) {
    return new GetPaymentMethodViewModelUseCase(brareliaExperiment, paymentsRepository, paymentOptionsRepository, userSettingsRepository);
  }
}
