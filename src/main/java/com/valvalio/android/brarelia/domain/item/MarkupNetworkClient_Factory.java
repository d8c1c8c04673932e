/*
 * Supplies MarkupNetworkClient instances by taking a RetrofitDelegate from the stored provider and
 * passing it to the client's constructor. create and newInstance are static shortcuts that build
 * the factory or the client directly.
 */
package com.valvalio.android.brarelia.domain.item;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarkupNetworkClient_Factory implements Factory<MarkupNetworkClient> {
  private final Provider<MarkupNetworkClient.RetrofitDelegate> networkDelegateProvider;

  public MarkupNetworkClient_Factory(
      Provider<MarkupNetworkClient.RetrofitDelegate> networkDelegateProvider
  ) {
    this.networkDelegateProvider = networkDelegateProvider;
  }

  @Override
  public MarkupNetworkClient get() {
    // The delegate is fetched on each call, so each get() returns a new client wrapping whatever
    // the provider yields.
    return newInstance(networkDelegateProvider.get());
  }

  public static MarkupNetworkClient_Factory create(
      Provider<MarkupNetworkClient.RetrofitDelegate> networkDelegateProvider) {
    return new MarkupNetworkClient_Factory(networkDelegateProvider);
  }

  public static MarkupNetworkClient newInstance(
      MarkupNetworkClient.RetrofitDelegate networkDelegate) {
    return new MarkupNetworkClient(networkDelegate);
  }
}
