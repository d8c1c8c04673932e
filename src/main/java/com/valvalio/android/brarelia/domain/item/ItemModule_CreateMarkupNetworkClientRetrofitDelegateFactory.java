/*
 * Produces the RetrofitDelegate nested in MarkupNetworkClient by calling
 * ItemModule.createMarkupNetworkClientRetrofitDelegate with a Retrofit instance. It mirrors the
 * item and tax delegate factories in this package, differing only in the module method and the
 * result type.
 */
package com.valvalio.android.brarelia.domain.item;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ItemModule_CreateMarkupNetworkClientRetrofitDelegateFactory implements Factory<MarkupNetworkClient.RetrofitDelegate> {
  private final ItemModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public ItemModule_CreateMarkupNetworkClientRetrofitDelegateFactory(ItemModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public MarkupNetworkClient.RetrofitDelegate get() {
    // A Retrofit is taken from the provider each time, and the resulting delegate must not be
    // null. Otherwise this throws with the message shown.
    return Preconditions.checkNotNull(module.createMarkupNetworkClientRetrofitDelegate(restAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ItemModule_CreateMarkupNetworkClientRetrofitDelegateFactory create(
      ItemModule module, Provider<Retrofit> restAdapterProvider) {
    return new ItemModule_CreateMarkupNetworkClientRetrofitDelegateFactory(module, restAdapterProvider);
  }

  /**
   * Static counterpart of get(). It accepts the module and Retrofit directly and applies the
   * identical null rejection.
   */
  public static MarkupNetworkClient.RetrofitDelegate createMarkupNetworkClientRetrofitDelegate(ItemModule instance,
      Retrofit restAdapter) {
    return Preconditions.checkNotNull(instance.createMarkupNetworkClientRetrofitDelegate(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
