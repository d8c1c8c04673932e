/*
 * Creates a PreferenceStore from an Android Context through
 * PreferenceModule.providesLocalPreferenceStore. The per-document and remote factories produce the
 * same PreferenceStore type, so the type alone does not say which store a consumer gets; the
 * module method this class calls does.
 */
package com.valvalio.android.dagger;

import android.content.Context;

import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceModule_ProvidesLocalPreferenceStoreFactory
    implements Factory<PreferenceStore> {
  private final PreferenceModule module;

  /**
   * The Context is resolved on each get(), so every call builds a store from the current Context
   * value.
   */
  private final Provider<Context> contextProvider;

  public PreferenceModule_ProvidesLocalPreferenceStoreFactory(
      PreferenceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceStore get() {
    return providesLocalPreferenceStore(module, contextProvider.get());
  }

  public static PreferenceModule_ProvidesLocalPreferenceStoreFactory create(
      PreferenceModule module, Provider<Context> contextProvider) {
    return new PreferenceModule_ProvidesLocalPreferenceStoreFactory(module, contextProvider);
  }

  public static PreferenceStore providesLocalPreferenceStore(
      PreferenceModule instance, Context context) {
    // Fails with NullPointerException carrying this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.providesLocalPreferenceStore(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
