/*
 * Supplies SectionsPolicy instances to Dagger from a provider of PreferenceStore; create() and the
 * constructor only keep that provider.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems;

import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SectionsPolicy_Factory implements Factory<SectionsPolicy> {
  private final Provider<PreferenceStore> userPreferenceStoreProvider;

  public SectionsPolicy_Factory(Provider<PreferenceStore> userPreferenceStoreProvider) {
    this.userPreferenceStoreProvider = userPreferenceStoreProvider;
  }

  @Override
  public SectionsPolicy get() {
    // Each call fetches a store from the provider and builds a new policy through newInstance, so
    // this factory keeps no instance between calls.
    return newInstance(userPreferenceStoreProvider.get());
  }

  public static SectionsPolicy_Factory create(
      Provider<PreferenceStore> userPreferenceStoreProvider) {
    return new SectionsPolicy_Factory(userPreferenceStoreProvider);
  }

  public static SectionsPolicy newInstance(PreferenceStore userPreferenceStore) {
    return new SectionsPolicy(userPreferenceStore);
  }
}
