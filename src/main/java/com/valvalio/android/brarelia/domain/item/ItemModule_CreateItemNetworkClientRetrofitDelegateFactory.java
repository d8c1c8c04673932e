/*
 * Creates the RetrofitDelegate nested in ItemNetworkClient by passing a Retrofit instance to
 * ItemModule.createItemNetworkClientRetrofitDelegate. The delegate made here is what
 * ItemNetworkClient_Factory later receives through its own provider.
 */
package com.valvalio.android.brarelia.domain.item;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ItemModule_CreateItemNetworkClientRetrofitDelegateFactory implements Factory<ItemNetworkClient.RetrofitDelegate> {
  private final ItemModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public ItemModule_CreateItemNetworkClientRetrofitDelegateFactory(ItemModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public ItemNetworkClient.RetrofitDelegate get() {
    // The Retrofit is resolved on each call, so any sharing of delegates depends on how the
    // binding is scoped elsewhere. A null delegate throws here with this message.
    return Preconditions.checkNotNull(module.createItemNetworkClientRetrofitDelegate(restAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ItemModule_CreateItemNetworkClientRetrofitDelegateFactory create(ItemModule module,
      Provider<Retrofit> restAdapterProvider) {
    return new ItemModule_CreateItemNetworkClientRetrofitDelegateFactory(module, restAdapterProvider);
  }

  /**
   * Builds the delegate from a Retrofit passed in rather than from the provider, with the same
   * non-null check.
   */
  public static ItemNetworkClient.RetrofitDelegate createItemNetworkClientRetrofitDelegate(ItemModule instance,
      Retrofit restAdapter) {
    return Preconditions.checkNotNull(instance.createItemNetworkClientRetrofitDelegate(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
