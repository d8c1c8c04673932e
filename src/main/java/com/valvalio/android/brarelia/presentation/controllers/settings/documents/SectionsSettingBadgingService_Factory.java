/*
 * Builds SectionsSettingBadgingService objects from a PreferenceStore supplied through a Provider.
 * Use create to wrap a provider, or newInstance to build directly from a store you already hold.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.documents;

import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SectionsSettingBadgingService_Factory implements Factory<SectionsSettingBadgingService> {
  private final Provider<PreferenceStore> preferenceStoreProvider;

  public SectionsSettingBadgingService_Factory(
      Provider<PreferenceStore> preferenceStoreProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  /**
   * Each call asks the provider for a store and returns a brand-new service, so this factory does
   * no caching of its own.
   */
  @Override
  public SectionsSettingBadgingService get() {
    return newInstance(preferenceStoreProvider.get());
  }

  public static SectionsSettingBadgingService_Factory create(
      Provider<PreferenceStore> preferenceStoreProvider) {
    return new SectionsSettingBadgingService_Factory(preferenceStoreProvider);
  }

  /**
   * Bypasses the provider entirely, which is useful when the caller already holds the
   * PreferenceStore.
   */
  public static SectionsSettingBadgingService newInstance(PreferenceStore preferenceStore) {
    return new SectionsSettingBadgingService(preferenceStore);
  }
}
