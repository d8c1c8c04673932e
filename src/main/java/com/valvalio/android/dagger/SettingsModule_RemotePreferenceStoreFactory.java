/*
 * Builds a PreferenceStore from an Android Context and an InjectedUserSettingsRepository through
 * SettingsModule.remotePreferenceStore. It shares the PreferenceStore type with the two
 * PreferenceModule store factories. Only the module method invoked here separates the store it
 * yields from theirs. get() resolves both providers on each call and forwards them to the static
 * method.
 */
package com.valvalio.android.dagger;

import android.content.Context;

import com.valvalio.android.brarelia.domain.settings.InjectedUserSettingsRepository;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_RemotePreferenceStoreFactory implements Factory<PreferenceStore> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  /**
   * This is the same injected repository type that the UserSettingsRepository factory takes, so
   * both factories can draw on one binding.
   */
  private final Provider<InjectedUserSettingsRepository> userSettingsRepositoryProvider;

  public SettingsModule_RemotePreferenceStoreFactory(
      SettingsModule module,
      Provider<Context> contextProvider,
      Provider<InjectedUserSettingsRepository> userSettingsRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
  }

  @Override
  public PreferenceStore get() {
    // The Context is resolved before the repository, in argument order. Each call builds a new
    // store unless caching happens outside this class.
    return remotePreferenceStore(
        module, contextProvider.get(), userSettingsRepositoryProvider.get());
  }

  public static SettingsModule_RemotePreferenceStoreFactory create(
      SettingsModule module,
      Provider<Context> contextProvider,
      Provider<InjectedUserSettingsRepository> userSettingsRepositoryProvider) {
    return new SettingsModule_RemotePreferenceStoreFactory(
        module, contextProvider, userSettingsRepositoryProvider);
  }

  public static PreferenceStore remotePreferenceStore(
      SettingsModule instance,
      Context context,
      InjectedUserSettingsRepository userSettingsRepository) {
    // Turns a null store from the module into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.remotePreferenceStore(context, userSettingsRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
