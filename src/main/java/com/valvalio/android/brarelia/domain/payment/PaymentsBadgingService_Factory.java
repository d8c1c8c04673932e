/*
 * Builds PaymentsBadgingService objects for Dagger. Five providers are stored: a local and a
 * shared PreferenceStore, the user settings repository, the payments repository and a WallClock.
 * Each get() resolves all of them and passes the values to newInstance, which calls the service
 * constructor. create and newInstance allow construction without the injector.
 */
package com.valvalio.android.brarelia.domain.payment;

import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.infrastructure.time.WallClock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentsBadgingService_Factory implements Factory<PaymentsBadgingService> {
  /**
   * This field and the next have the same type, so the compiler cannot tell them apart. Only their
   * position distinguishes the local store from the shared one.
   */
  private final Provider<PreferenceStore> localPreferenceStoreProvider;

  private final Provider<PreferenceStore> sharedPreferenceStoreProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  /**
   * The field name is used exactly as written wherever this clock is referenced in this class.
   */
  private final Provider<WallClock> wallCLockProvider;

  public PaymentsBadgingService_Factory(
      Provider<PreferenceStore> localPreferenceStoreProvider,
      Provider<PreferenceStore> sharedPreferenceStoreProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<WallClock> wallCLockProvider) {
    this.localPreferenceStoreProvider = localPreferenceStoreProvider;
    this.sharedPreferenceStoreProvider = sharedPreferenceStoreProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
    this.wallCLockProvider = wallCLockProvider;
  }

  @Override
  public PaymentsBadgingService get() {
    // The local store must stay before the shared store. Swapping them still compiles but gives
    // the service the wrong store in each role.
    return newInstance(localPreferenceStoreProvider.get(), sharedPreferenceStoreProvider.get(), userSettingsRepositoryProvider.get(), paymentsRepositoryProvider.get(), wallCLockProvider.get());
  }

  public static PaymentsBadgingService_Factory create(
      Provider<PreferenceStore> localPreferenceStoreProvider,
      Provider<PreferenceStore> sharedPreferenceStoreProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<WallClock> wallCLockProvider) {
    return new PaymentsBadgingService_Factory(localPreferenceStoreProvider, sharedPreferenceStoreProvider, userSettingsRepositoryProvider, paymentsRepositoryProvider, wallCLockProvider);
  }

  public static PaymentsBadgingService newInstance(PreferenceStore localPreferenceStore,
      PreferenceStore sharedPreferenceStore, UserSettingsRepository userSettingsRepository,
      PaymentsRepository paymentsRepository, WallClock wallCLock) {
    // Each call constructs a new service. The argument order must match the PaymentsBadgingService
    // constructor parameter for parameter.
    return new PaymentsBadgingService(localPreferenceStore, sharedPreferenceStore, userSettingsRepository, paymentsRepository, wallCLock);
  }
}
