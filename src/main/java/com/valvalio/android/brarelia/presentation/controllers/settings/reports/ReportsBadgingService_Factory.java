/*
 * Supplies ReportsBadgingService instances to Dagger: create wraps a PreferenceStore provider, and
 * each get call asks that provider for a store and builds a new service through newInstance, so no
 * service is cached here.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.reports;

import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportsBadgingService_Factory implements Factory<ReportsBadgingService> {
  private final Provider<PreferenceStore> preferenceStoreProvider;

  public ReportsBadgingService_Factory(Provider<PreferenceStore> preferenceStoreProvider) {
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public ReportsBadgingService get() {
    // The provider is asked on every call, so whether two services share one store depends on how
    // the provider scopes PreferenceStore.
    return newInstance(preferenceStoreProvider.get());
  }

  public static ReportsBadgingService_Factory create(
      Provider<PreferenceStore> preferenceStoreProvider) {
    return new ReportsBadgingService_Factory(preferenceStoreProvider);
  }

  public static ReportsBadgingService newInstance(PreferenceStore preferenceStore) {
    return new ReportsBadgingService(preferenceStore);
  }
}
