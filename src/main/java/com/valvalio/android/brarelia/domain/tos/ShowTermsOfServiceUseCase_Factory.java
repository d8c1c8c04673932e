/*
 * Creates ShowTermsOfServiceUseCase objects for Dagger from a user repository, a preference store
 * and a wall clock. Each provider is kept unresolved in a field. get() pulls one value from each,
 * in constructor order, then calls newInstance and through it the constructor.
 */
package com.valvalio.android.brarelia.domain.tos;

import com.valvalio.android.brarelia.domain.user.UserRepository;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.infrastructure.time.WallClock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShowTermsOfServiceUseCase_Factory implements Factory<ShowTermsOfServiceUseCase> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<WallClock> wallClockProvider;

  public ShowTermsOfServiceUseCase_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<PreferenceStore> preferenceStoreProvider, Provider<WallClock> wallClockProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.wallClockProvider = wallClockProvider;
  }

  @Override
  public ShowTermsOfServiceUseCase get() {
    // If the user repository provider fails, the preference store and wall clock are never
    // resolved. On success a new use case is returned every time.
    return newInstance(userRepositoryProvider.get(), preferenceStoreProvider.get(), wallClockProvider.get());
  }

  public static ShowTermsOfServiceUseCase_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PreferenceStore> preferenceStoreProvider, Provider<WallClock> wallClockProvider) {
    return new ShowTermsOfServiceUseCase_Factory(userRepositoryProvider, preferenceStoreProvider, wallClockProvider);
  }

  /**
   * Lets a caller that already holds the three values build the use case directly.
   */
  public static ShowTermsOfServiceUseCase newInstance(UserRepository userRepository,
      PreferenceStore preferenceStore, WallClock wallClock) {
    return new ShowTermsOfServiceUseCase(userRepository, preferenceStore, wallClock);
  }
}
