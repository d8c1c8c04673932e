/*
 * Supplies WePayActionsUseCase instances for Dagger from a user settings repository provider and a
 * payments repository provider. Both are held unresolved until get() is called, when they are
 * fetched and passed through newInstance to the constructor.
 */
package com.valvalio.android.brarelia.domain.payment.usecases;

import com.valvalio.android.brarelia.domain.payment.PaymentsRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WePayActionsUseCase_Factory implements Factory<WePayActionsUseCase> {
  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  public WePayActionsUseCase_Factory(Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider) {
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
  }

  @Override
  public WePayActionsUseCase get() {
    // The user settings repository is resolved before the payments repository. An exception from
    // either provider passes out of get(), and no use case is created.
    return newInstance(userSettingsRepositoryProvider.get(), paymentsRepositoryProvider.get());
  }

  public static WePayActionsUseCase_Factory create(
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider) {
    // Gives the same result as calling the constructor, with no checks or caching of its own.
    return new WePayActionsUseCase_Factory(userSettingsRepositoryProvider, paymentsRepositoryProvider);
  }

  public static WePayActionsUseCase newInstance(UserSettingsRepository userSettingsRepository,
      PaymentsRepository paymentsRepository) {
    return new WePayActionsUseCase(userSettingsRepository, paymentsRepository);
  }
}
