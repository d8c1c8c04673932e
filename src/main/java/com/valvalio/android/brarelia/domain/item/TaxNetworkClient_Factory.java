/*
 * Supplies TaxNetworkClient instances by resolving a RetrofitDelegate from the stored provider and
 * passing it to the client's constructor. The static create and newInstance build the factory or
 * the client without the injector.
 */
package com.valvalio.android.brarelia.domain.item;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaxNetworkClient_Factory implements Factory<TaxNetworkClient> {
  private final Provider<TaxNetworkClient.RetrofitDelegate> networkDelegateProvider;

  public TaxNetworkClient_Factory(
      Provider<TaxNetworkClient.RetrofitDelegate> networkDelegateProvider
  ) {
    this.networkDelegateProvider = networkDelegateProvider;
  }

  @Override
  public TaxNetworkClient get() {
    // Each get() fetches the delegate again and constructs a new client around it.
    return newInstance(networkDelegateProvider.get());
  }

  public static TaxNetworkClient_Factory create(
      Provider<TaxNetworkClient.RetrofitDelegate> networkDelegateProvider) {
    return new TaxNetworkClient_Factory(networkDelegateProvider);
  }

  public static TaxNetworkClient newInstance(
      TaxNetworkClient.RetrofitDelegate networkDelegate) {
    return new TaxNetworkClient(networkDelegate);
  }
}
