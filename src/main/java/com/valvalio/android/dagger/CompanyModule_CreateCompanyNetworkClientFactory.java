/*
 * Produces the CompanyNetworkClient that the network company data source takes as input. It does
 * this by passing the Retrofit instance from restAdapterProvider to
 * CompanyModule.createCompanyNetworkClient.
 */
package com.valvalio.android.dagger;

import com.valvalio.data.remote.domain.settings.CompanyNetworkClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CompanyModule_CreateCompanyNetworkClientFactory implements Factory<CompanyNetworkClient> {
  private final CompanyModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public CompanyModule_CreateCompanyNetworkClientFactory(CompanyModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public CompanyNetworkClient get() {
    // The Retrofit provider is resolved on every call. Whether clients share one Retrofit instance
    // therefore depends on how that provider is scoped.
    return createCompanyNetworkClient(module, restAdapterProvider.get());
  }

  public static CompanyModule_CreateCompanyNetworkClientFactory create(CompanyModule module,
      Provider<Retrofit> restAdapterProvider) {
    return new CompanyModule_CreateCompanyNetworkClientFactory(module, restAdapterProvider);
  }

  public static CompanyNetworkClient createCompanyNetworkClient(CompanyModule instance,
      Retrofit restAdapter) {
    // A null client from the module stops here with NullPointerException instead of propagating.
    return Preconditions.checkNotNull(instance.createCompanyNetworkClient(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
