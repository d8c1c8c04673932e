/*
 * Exposes an InjectedUserSettingsRepository under the UserSettingsRepository type by passing it
 * through SettingsModule.provideUserSettingsRepository. Consumers that ask for the
 * UserSettingsRepository type get whatever that module method returns for the injected instance.
 * get() resolves the injected repository and then delegates to the static method.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.domain.settings.InjectedUserSettingsRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideUserSettingsRepositoryFactory
    implements Factory<UserSettingsRepository> {
  private final SettingsModule module;

  /**
   * Provider of the injected repository type; it is resolved on every get(), and this class keeps
   * no reference to the result.
   */
  private final Provider<InjectedUserSettingsRepository> userSettingsRepositoryProvider;

  public SettingsModule_ProvideUserSettingsRepositoryFactory(
      SettingsModule module,
      Provider<InjectedUserSettingsRepository> userSettingsRepositoryProvider) {
    this.module = module;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
  }

  @Override
  public UserSettingsRepository get() {
    // Each call resolves the injected repository again and maps it through the module.
    return provideUserSettingsRepository(module, userSettingsRepositoryProvider.get());
  }

  public static SettingsModule_ProvideUserSettingsRepositoryFactory create(
      SettingsModule module,
      Provider<InjectedUserSettingsRepository> userSettingsRepositoryProvider) {
    return new SettingsModule_ProvideUserSettingsRepositoryFactory(
        module, userSettingsRepositoryProvider);
  }

  public static UserSettingsRepository provideUserSettingsRepository(
      SettingsModule instance, InjectedUserSettingsRepository userSettingsRepository) {
    // A null from the module raises NullPointerException with this message, even when the injected
    // repository itself was non-null.
    return Preconditions.checkNotNull(
        instance.provideUserSettingsRepository(userSettingsRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
