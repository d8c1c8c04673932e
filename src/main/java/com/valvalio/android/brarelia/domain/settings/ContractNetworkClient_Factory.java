/*
 * Supplies ContractNetworkClient instances for Dagger. Each one is built around a
 * ContractNetworkClient.RetrofitDelegate taken from the stored provider when get() is called.
 */
package com.valvalio.android.brarelia.domain.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContractNetworkClient_Factory implements Factory<ContractNetworkClient> {
  /**
   * The delegate type is nested inside ContractNetworkClient, so the provider is typed by that
   * qualified inner name.
   */
  private final Provider<ContractNetworkClient.RetrofitDelegate> networkDelegateProvider;

  public ContractNetworkClient_Factory(
      Provider<ContractNetworkClient.RetrofitDelegate> networkDelegateProvider) {
    this.networkDelegateProvider = networkDelegateProvider;
  }

  @Override
  public ContractNetworkClient get() {
    // Looks up the delegate once per call and builds a new client each time.
    return newInstance(networkDelegateProvider.get());
  }

  public static ContractNetworkClient_Factory create(
      Provider<ContractNetworkClient.RetrofitDelegate> networkDelegateProvider) {
    return new ContractNetworkClient_Factory(networkDelegateProvider);
  }

  public static ContractNetworkClient newInstance(
      ContractNetworkClient.RetrofitDelegate networkDelegate) {
    return new ContractNetworkClient(networkDelegate);
  }
}
