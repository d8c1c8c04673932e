/*
 * Creates the RetrofitDelegate nested in TaxNetworkClient from a Retrofit instance through
 * ItemModule.createTaxNetworkClientRetrofitDelegate. The provider-backed get() and the static
 * method give the same result.
 */
package com.valvalio.android.brarelia.domain.item;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ItemModule_CreateTaxNetworkClientRetrofitDelegateFactory implements Factory<TaxNetworkClient.RetrofitDelegate> {
  private final ItemModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public ItemModule_CreateTaxNetworkClientRetrofitDelegateFactory(ItemModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public TaxNetworkClient.RetrofitDelegate get() {
    // The Retrofit is fetched only when a delegate is requested. A null delegate from the module
    // is rejected here with the message rather than returned.
    return Preconditions.checkNotNull(module.createTaxNetworkClientRetrofitDelegate(restAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ItemModule_CreateTaxNetworkClientRetrofitDelegateFactory create(ItemModule module,
      Provider<Retrofit> restAdapterProvider) {
    return new ItemModule_CreateTaxNetworkClientRetrofitDelegateFactory(module, restAdapterProvider);
  }

  /**
   * Takes the module and an already resolved Retrofit, then applies the same non-null rule.
   */
  public static TaxNetworkClient.RetrofitDelegate createTaxNetworkClientRetrofitDelegate(ItemModule instance,
      Retrofit restAdapter) {
    return Preconditions.checkNotNull(instance.createTaxNetworkClientRetrofitDelegate(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
