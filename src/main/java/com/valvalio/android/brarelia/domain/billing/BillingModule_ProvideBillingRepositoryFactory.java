/*
 * Supplies a BillingFeatureRepository for injection from BillingModule plus providers of Gson,
 * PreferenceStore and Retrofit. get() resolves the three dependencies in that order and hands
 * them, with the module, to provideBillingRepository. That method calls the module and throws
 * NullPointerException if the module yields null.
 */
package com.valvalio.android.brarelia.domain.billing;

import com.google.gson.Gson;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BillingModule_ProvideBillingRepositoryFactory implements Factory<BillingFeatureRepository> {
  private final BillingModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<Retrofit> restAdapterProvider;

  public BillingModule_ProvideBillingRepositoryFactory(BillingModule module,
      Provider<Gson> gsonProvider, Provider<PreferenceStore> preferenceStoreProvider,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public BillingFeatureRepository get() {
    // All three providers are queried on each call, before the module is invoked. A provider that
    // throws prevents the repository from being built.
    return provideBillingRepository(module, gsonProvider.get(), preferenceStoreProvider.get(), restAdapterProvider.get());
  }

  public static BillingModule_ProvideBillingRepositoryFactory create(BillingModule module,
      Provider<Gson> gsonProvider, Provider<PreferenceStore> preferenceStoreProvider,
      Provider<Retrofit> restAdapterProvider) {
    return new BillingModule_ProvideBillingRepositoryFactory(module, gsonProvider, preferenceStoreProvider, restAdapterProvider);
  }

  /**
   * Arguments reach the module in the order gson, preferenceStore, restAdapter. Their types all
   * differ, so a wrong order fails to compile.
   */
  public static BillingFeatureRepository provideBillingRepository(BillingModule instance, Gson gson,
      PreferenceStore preferenceStore, Retrofit restAdapter) {
    return Preconditions.checkNotNull(instance.provideBillingRepository(gson, preferenceStore, restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
