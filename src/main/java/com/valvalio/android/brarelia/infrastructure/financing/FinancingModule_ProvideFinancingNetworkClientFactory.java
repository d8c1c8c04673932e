/*
 * Builds the financing network client for Dagger: get() takes a Retrofit from its provider and
 * hands it, with the module, to the static method, which calls the module and refuses a null
 * result.
 */
package com.valvalio.android.brarelia.infrastructure.financing;

import com.valvalio.data.remote.domain.financing.FinancingNetworkClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies FinancingNetworkClient from FinancingModule using one Retrofit adapter. The class and
 * method names follow the module method's JVM name, because the calls below use that name.
 */
public final class FinancingModule_ProvideFinancingNetworkClientFactory implements Factory<FinancingNetworkClient> {
  private final FinancingModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public FinancingModule_ProvideFinancingNetworkClientFactory(
      FinancingModule module, Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override public FinancingNetworkClient get() {
    // Each call asks the provider again and makes a new client through the module; nothing here
    // caches the client.
    return provideFinancingNetworkClient(module, restAdapterProvider.get());
  }

  public static FinancingModule_ProvideFinancingNetworkClientFactory create(
      FinancingModule module, Provider<Retrofit> restAdapterProvider) {
    // Only stores both arguments; the provider is not queried until get().
    return new FinancingModule_ProvideFinancingNetworkClientFactory(module, restAdapterProvider);
  }

  public static FinancingNetworkClient provideFinancingNetworkClient(
      FinancingModule instance, Retrofit restAdapter) {
    // If the module returns null, checkNotNull throws a NullPointerException carrying this message
    // instead of passing null on.
    return Preconditions.checkNotNull(instance.provideFinancingNetworkClient(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
