package com.valvalio.android.brarelia.infrastructure.financing;

import com.valvalio.data.remote.domain.financing.FinancingNetworkClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies FinancingNetworkClient from FinancingModule using one Retrofit adapter. The suffix on
 * the class and method names must match the module's method name exactly, because the calls below
 * use that name.
 */
public final class FinancingModule_ProvideFinancingNetworkClient$3_11_2_2059_8444914014_productionReleaseFactory implements Factory<FinancingNetworkClient> {
  private final FinancingModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public FinancingModule_ProvideFinancingNetworkClient$3_11_2_2059_8444914014_productionReleaseFactory(
      FinancingModule module, Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override public FinancingNetworkClient get() {
    // The adapter is fetched on every call, so each get() may build a client around a different
    // Retrofit.
    return provideFinancingNetworkClient$3_11_2_2059_8444914014_productionRelease(module, restAdapterProvider.get());
  }

  public static FinancingModule_ProvideFinancingNetworkClient$3_11_2_2059_8444914014_productionReleaseFactory create(
      FinancingModule module, Provider<Retrofit> restAdapterProvider) {
    return new FinancingModule_ProvideFinancingNetworkClient$3_11_2_2059_8444914014_productionReleaseFactory(module, restAdapterProvider);
  }

  public static FinancingNetworkClient provideFinancingNetworkClient$3_11_2_2059_8444914014_productionRelease(
      FinancingModule instance, Retrofit restAdapter) {
    // If the module returns null, this fails here with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideFinancingNetworkClient$3_11_2_2059_8444914014_productionRelease(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
