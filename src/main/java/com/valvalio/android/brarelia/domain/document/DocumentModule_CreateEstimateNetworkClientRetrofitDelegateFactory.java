/*
 * Produces an EstimateRepository from a Retrofit instance through
 * DocumentModule.createEstimateNetworkClientRetrofitDelegate. The declared return type is the
 * repository interface, so callers see only EstimateRepository, whatever concrete object the
 * module builds. get() resolves Retrofit on each call, and the static helper null-checks the
 * module's result.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.domain.document.estimate.EstimateRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DocumentModule_CreateEstimateNetworkClientRetrofitDelegateFactory implements Factory<EstimateRepository> {
  private final DocumentModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public DocumentModule_CreateEstimateNetworkClientRetrofitDelegateFactory(
      DocumentModule module, Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public EstimateRepository get() {
    // Nothing is cached here, so two get() calls invoke the module method twice. Whether they
    // share a Retrofit depends on the provider passed in.
    return createEstimateNetworkClientRetrofitDelegate(module, restAdapterProvider.get());
  }

  public static DocumentModule_CreateEstimateNetworkClientRetrofitDelegateFactory create(
      DocumentModule module, Provider<Retrofit> restAdapterProvider) {
    return new DocumentModule_CreateEstimateNetworkClientRetrofitDelegateFactory(
        module, restAdapterProvider);
  }

  public static EstimateRepository createEstimateNetworkClientRetrofitDelegate(
      DocumentModule instance, Retrofit retrofit) {
    // This rejects a null from the module with a NullPointerException and this message.
    return Preconditions.checkNotNull(
        instance.createEstimateNetworkClientRetrofitDelegate(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
