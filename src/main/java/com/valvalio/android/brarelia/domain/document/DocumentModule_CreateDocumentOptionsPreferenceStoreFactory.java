/*
 * Wraps DocumentModule.createDocumentOptionsPreferenceStore so a DocumentOptionsPreferenceStore
 * can be built over a general PreferenceStore. get() resolves the PreferenceStore provider, passes
 * it with the module to the static helper, and null-checks the result before returning it. Its
 * output type matches the store that DocumentFactory_Factory takes a Provider of.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_CreateDocumentOptionsPreferenceStoreFactory implements Factory<DocumentOptionsPreferenceStore> {
  private final DocumentModule module;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  public DocumentModule_CreateDocumentOptionsPreferenceStoreFactory(
      DocumentModule module, Provider<PreferenceStore> preferenceStoreProvider) {
    this.module = module;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public DocumentOptionsPreferenceStore get() {
    // The PreferenceStore is fetched on each call, and this factory caches no store.
    return createDocumentOptionsPreferenceStore(module, preferenceStoreProvider.get());
  }

  public static DocumentModule_CreateDocumentOptionsPreferenceStoreFactory create(
      DocumentModule module, Provider<PreferenceStore> preferenceStoreProvider) {
    return new DocumentModule_CreateDocumentOptionsPreferenceStoreFactory(
        module, preferenceStoreProvider);
  }

  public static DocumentOptionsPreferenceStore createDocumentOptionsPreferenceStore(
      DocumentModule instance, PreferenceStore preferenceStore) {
    // A null store from the module ends here in a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.createDocumentOptionsPreferenceStore(preferenceStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
