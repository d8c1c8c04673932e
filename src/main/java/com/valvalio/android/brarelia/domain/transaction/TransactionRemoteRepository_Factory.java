/*
 * Supplies TransactionRemoteRepository instances built from a Retrofit adapter and a base URL
 * string, each read from its own Provider. The providers are stored by create or the constructor
 * and queried only when get runs, so each repository gets whatever they return at that moment.
 */
package com.valvalio.android.brarelia.domain.transaction;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings("unchecked")
public final class TransactionRemoteRepository_Factory
    implements Factory<TransactionRemoteRepository> {
  private final Provider<Retrofit> restAdapterProvider;

  private final Provider<String> baseUrlProvider;

  public TransactionRemoteRepository_Factory(
      Provider<Retrofit> restAdapterProvider, Provider<String> baseUrlProvider) {
    this.restAdapterProvider = restAdapterProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public TransactionRemoteRepository get() {
    // The adapter is fetched before the base URL, matching the constructor's argument order.
    return newInstance(restAdapterProvider.get(), baseUrlProvider.get());
  }

  public static TransactionRemoteRepository_Factory create(
      Provider<Retrofit> restAdapterProvider, Provider<String> baseUrlProvider) {
    return new TransactionRemoteRepository_Factory(restAdapterProvider, baseUrlProvider);
  }

  public static TransactionRemoteRepository newInstance(
      Retrofit restAdapter, String baseUrl) {
    return new TransactionRemoteRepository(restAdapter, baseUrl);
  }
}
