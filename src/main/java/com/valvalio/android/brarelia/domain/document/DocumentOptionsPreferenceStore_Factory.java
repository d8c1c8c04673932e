/*
 * Creates DocumentOptionsPreferenceStore objects by calling its constructor with a PreferenceStore
 * from the provider, without going through a module.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentOptionsPreferenceStore_Factory implements Factory<DocumentOptionsPreferenceStore> {
  private final Provider<PreferenceStore> preferenceStoreProvider;

  public DocumentOptionsPreferenceStore_Factory(
      Provider<PreferenceStore> preferenceStoreProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public DocumentOptionsPreferenceStore get() {
    // Each call builds a new store; only the PreferenceStore comes from the provider.
    return newInstance(preferenceStoreProvider.get());
  }

  public static DocumentOptionsPreferenceStore_Factory create(
      Provider<PreferenceStore> preferenceStoreProvider) {
    return new DocumentOptionsPreferenceStore_Factory(preferenceStoreProvider);
  }

  public static DocumentOptionsPreferenceStore newInstance(PreferenceStore preferenceStore) {
    // No null check is needed because a constructor call cannot yield null; this can also build a
    // store directly from an existing PreferenceStore.
    return new DocumentOptionsPreferenceStore(preferenceStore);
  }
}
