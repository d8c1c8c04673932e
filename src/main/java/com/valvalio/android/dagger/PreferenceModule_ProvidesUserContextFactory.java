/*
 * Derives a UserContext from a PreferenceStore through PreferenceModule.providesUserContext.
 * Several factories produce PreferenceStore, so which store reaches the module is decided by the
 * provider passed to create(), not by this class.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.infrastructure.authentication.UserContext;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceModule_ProvidesUserContextFactory implements Factory<UserContext> {
  private final PreferenceModule module;

  /**
   * The store is resolved on every get(), so a new UserContext is built from whatever store the
   * provider returns at that moment.
   */
  private final Provider<PreferenceStore> preferenceStoreProvider;

  public PreferenceModule_ProvidesUserContextFactory(
      PreferenceModule module, Provider<PreferenceStore> preferenceStoreProvider) {
    this.module = module;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public UserContext get() {
    // Nothing is cached here: two calls make two module calls and may give two different
    // UserContext objects.
    return providesUserContext(module, preferenceStoreProvider.get());
  }

  public static PreferenceModule_ProvidesUserContextFactory create(
      PreferenceModule module, Provider<PreferenceStore> preferenceStoreProvider) {
    return new PreferenceModule_ProvidesUserContextFactory(module, preferenceStoreProvider);
  }

  public static UserContext providesUserContext(
      PreferenceModule instance, PreferenceStore preferenceStore) {
    // Throws NullPointerException with the message below if the module returns null.
    return Preconditions.checkNotNull(
        instance.providesUserContext(preferenceStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
