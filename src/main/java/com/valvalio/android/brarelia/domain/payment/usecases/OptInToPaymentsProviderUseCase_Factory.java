/*
 * Builds OptInToPaymentsProviderUseCase objects for Dagger from five dependency providers. The
 * providers are stored when the factory is made, and nothing is resolved until get() runs. get()
 * then asks each provider for a value in constructor order and hands the results to newInstance,
 * which calls the use case constructor. create and the constructor are two equivalent ways to make
 * the factory, and newInstance can be called on its own when the dependencies are already in hand.
 */
package com.valvalio.android.brarelia.domain.payment.usecases;

import com.valvalio.android.brarelia.domain.payment.PaymentsRepository;
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository;
import com.valvalio.android.brarelia.domain.settings.CompanyRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class OptInToPaymentsProviderUseCase_Factory implements Factory<OptInToPaymentsProviderUseCase> {
  private final Provider<CompanyRepository> companyRepositoryProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  private final Provider<PaymentsProviderAccountRepository> paymentsProviderAccountRepositoryProvider;

  private final Provider<Scheduler> schedulerProvider;

  public OptInToPaymentsProviderUseCase_Factory(
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<PaymentsProviderAccountRepository> paymentsProviderAccountRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    this.companyRepositoryProvider = companyRepositoryProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
    this.paymentsProviderAccountRepositoryProvider = paymentsProviderAccountRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public OptInToPaymentsProviderUseCase get() {
    // Provider values are fetched left to right, from the company repository to the scheduler. If
    // any provider's get() throws, the later providers are not asked and no use case is built.
    // Every successful call returns a new use case object, because newInstance always calls new.
    return newInstance(companyRepositoryProvider.get(), userSettingsRepositoryProvider.get(), paymentsRepositoryProvider.get(), paymentsProviderAccountRepositoryProvider.get(), schedulerProvider.get());
  }

  public static OptInToPaymentsProviderUseCase_Factory create(
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<PaymentsProviderAccountRepository> paymentsProviderAccountRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    return new OptInToPaymentsProviderUseCase_Factory(companyRepositoryProvider, userSettingsRepositoryProvider, paymentsRepositoryProvider, paymentsProviderAccountRepositoryProvider, schedulerProvider);
  }

  /**
   * Skips the providers entirely, so a caller that already holds the repositories and a Scheduler
   * can build the use case directly. The arguments must be in the use case constructor's order.
   */
  public static OptInToPaymentsProviderUseCase newInstance(CompanyRepository companyRepository,
      UserSettingsRepository userSettingsRepository, PaymentsRepository paymentsRepository,
      PaymentsProviderAccountRepository paymentsProviderAccountRepository, Scheduler scheduler) {
    return new OptInToPaymentsProviderUseCase(companyRepository, userSettingsRepository, paymentsRepository, paymentsProviderAccountRepository, scheduler);
  }
}
