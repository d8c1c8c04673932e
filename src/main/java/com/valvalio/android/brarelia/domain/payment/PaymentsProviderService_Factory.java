/*
 * Builds PaymentsProviderService objects for Dagger from four dependencies: the user settings
 * repository, a Scheduler, the payments provider account repository and the payments repository.
 * Each get() resolves the four stored providers and passes their values to newInstance, which
 * calls the service constructor. create mirrors the constructor, and newInstance builds a service
 * from values already in hand.
 */
package com.valvalio.android.brarelia.domain.payment;

import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class PaymentsProviderService_Factory implements Factory<PaymentsProviderService> {
  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  /**
   * The scheduler is requested only by type, so which Scheduler arrives is decided by the binding
   * behind this provider.
   */
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<PaymentsProviderAccountRepository> paymentsProviderAccountRepositoryProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  public PaymentsProviderService_Factory(
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<PaymentsProviderAccountRepository> paymentsProviderAccountRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider) {
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
    this.paymentsProviderAccountRepositoryProvider = paymentsProviderAccountRepositoryProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
  }

  @Override
  public PaymentsProviderService get() {
    // Every call resolves all four providers again and returns a new service. The scheduler goes
    // second, between the settings repository and the account repository.
    return newInstance(userSettingsRepositoryProvider.get(), schedulerProvider.get(), paymentsProviderAccountRepositoryProvider.get(), paymentsRepositoryProvider.get());
  }

  public static PaymentsProviderService_Factory create(
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<PaymentsProviderAccountRepository> paymentsProviderAccountRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider) {
    return new PaymentsProviderService_Factory(userSettingsRepositoryProvider, schedulerProvider, paymentsProviderAccountRepositoryProvider, paymentsRepositoryProvider);
  }

  public static PaymentsProviderService newInstance(
      UserSettingsRepository userSettingsRepository, Scheduler scheduler,
      PaymentsProviderAccountRepository paymentsProviderAccountRepository,
      PaymentsRepository paymentsRepository) {
    // Argument order must match the PaymentsProviderService constructor exactly: settings
    // repository, scheduler, account repository, then payments repository.
    return new PaymentsProviderService(userSettingsRepository, scheduler, paymentsProviderAccountRepository, paymentsRepository);
  }
}
