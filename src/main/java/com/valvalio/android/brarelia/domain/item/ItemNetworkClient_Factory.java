/*
 * Builds an ItemNetworkClient by passing its constructor the delegate that ItemModule's delegate
 * factory provides.
 */
package com.valvalio.android.brarelia.domain.item;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemNetworkClient_Factory implements Factory<ItemNetworkClient> {
  private final Provider<ItemNetworkClient.RetrofitDelegate> networkDelegateProvider;

  public ItemNetworkClient_Factory(Provider<ItemNetworkClient.RetrofitDelegate> networkDelegateProvider) {
    this.networkDelegateProvider = networkDelegateProvider;
  }

  @Override
  public ItemNetworkClient get() {
    // A new client is built on every call, around whatever delegate the provider returns at that
    // time.
    return newInstance(networkDelegateProvider.get());
  }

  public static ItemNetworkClient_Factory create(
      Provider<ItemNetworkClient.RetrofitDelegate> networkDelegateProvider) {
    return new ItemNetworkClient_Factory(networkDelegateProvider);
  }

  /**
   * Builds a client from a delegate already in hand, with no provider lookup.
   */
  public static ItemNetworkClient newInstance(ItemNetworkClient.RetrofitDelegate networkDelegate) {
    return new ItemNetworkClient(networkDelegate);
  }
}
