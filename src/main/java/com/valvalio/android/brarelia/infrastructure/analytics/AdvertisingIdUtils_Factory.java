/*
 * Builds AdvertisingIdUtils objects for dependency injection. The constructor stores a Context
 * provider and a PreferenceStore provider. Each get() call pulls one value from each and passes
 * both to newInstance, which runs the AdvertisingIdUtils constructor.
 */
package com.valvalio.android.brarelia.infrastructure.analytics;

import android.content.Context;

import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvertisingIdUtils_Factory implements Factory<AdvertisingIdUtils> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  public AdvertisingIdUtils_Factory(
      Provider<Context> contextProvider, Provider<PreferenceStore> preferenceStoreProvider) {
    this.contextProvider = contextProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  /**
   * Both providers are resolved on every call and no instance is kept here, so whether callers
   * share one AdvertisingIdUtils depends entirely on the scope of the injected providers.
   */
  @Override public AdvertisingIdUtils get() {
    return newInstance(contextProvider.get(), preferenceStoreProvider.get());
  }

  public static AdvertisingIdUtils_Factory create(
      Provider<Context> contextProvider, Provider<PreferenceStore> preferenceStoreProvider) {
    return new AdvertisingIdUtils_Factory(contextProvider, preferenceStoreProvider);
  }

  /**
   * Static so code that already has a Context and PreferenceStore can build the object without
   * holding a factory.
   */
  public static AdvertisingIdUtils newInstance(Context context, PreferenceStore preferenceStore) {
    return new AdvertisingIdUtils(context, preferenceStore);
  }
}
