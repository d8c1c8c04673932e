/*
 * Supplies ContractNetworkClient.RetrofitDelegate to Dagger. Each get() takes a Retrofit instance
 * from the stored provider and passes it, with the module, to the static
 * createContractNetworkClient, which fails on a null result. No instance is kept, so repeated
 * calls go back to the provider and the module each time.
 */
package com.valvalio.android.brarelia.infrastructure;

import com.valvalio.android.brarelia.domain.settings.ContractNetworkClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * <p>This class contains factory for {@link ContractNetworkClient.RetrofitDelegate}.</p>
 */
public final class ContractModule_CreateContractNetworkClientFactory implements
    Factory<ContractNetworkClient.RetrofitDelegate> {
  private final ContractModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public ContractModule_CreateContractNetworkClientFactory(ContractModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public ContractNetworkClient.RetrofitDelegate get() {
    // The Retrofit provider is read here at call time, not at construction, so the factory can be
    // built before any Retrofit instance is requested.
    return createContractNetworkClient(module, restAdapterProvider.get());
  }

  public static ContractModule_CreateContractNetworkClientFactory create(ContractModule module,
      Provider<Retrofit> restAdapterProvider) {
    return new ContractModule_CreateContractNetworkClientFactory(module, restAdapterProvider);
  }

  public static ContractNetworkClient.RetrofitDelegate createContractNetworkClient(ContractModule instance,
      Retrofit restAdapter) {
    // checkNotNull throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.createContractNetworkClient(restAdapter), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
