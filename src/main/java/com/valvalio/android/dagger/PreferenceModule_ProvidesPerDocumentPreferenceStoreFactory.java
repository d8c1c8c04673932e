/*
 * Creates a PreferenceStore from an Android Context through
 * PreferenceModule.providesPerDocumentPreferenceStore. It shares the PreferenceStore type with the
 * local and remote store factories. Which store results depends only on the module method called
 * here, not on the type.
 */
package com.valvalio.android.dagger;

import android.content.Context;

import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceModule_ProvidesPerDocumentPreferenceStoreFactory
    implements Factory<PreferenceStore> {
  private final PreferenceModule module;

  private final Provider<Context> contextProvider;

  public PreferenceModule_ProvidesPerDocumentPreferenceStoreFactory(
      PreferenceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceStore get() {
    // The Context is fetched anew each call, and nothing is kept between calls, so each get()
    // yields whatever the module method builds for it.
    return providesPerDocumentPreferenceStore(module, contextProvider.get());
  }

  public static PreferenceModule_ProvidesPerDocumentPreferenceStoreFactory create(
      PreferenceModule module, Provider<Context> contextProvider) {
    return new PreferenceModule_ProvidesPerDocumentPreferenceStoreFactory(module, contextProvider);
  }

  public static PreferenceStore providesPerDocumentPreferenceStore(
      PreferenceModule instance, Context context) {
    // A null from the module method becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesPerDocumentPreferenceStore(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
