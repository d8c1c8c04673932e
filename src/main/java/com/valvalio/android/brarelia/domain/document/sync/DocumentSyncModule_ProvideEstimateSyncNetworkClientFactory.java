/*
 * Turns a Retrofit instance into an EstimateSyncNetworkClient by delegating to
 * DocumentSyncModule.provideEstimateSyncNetworkClient. The stored module and provider feed get(),
 * while the static method takes both pieces as arguments.
 */
package com.valvalio.android.brarelia.domain.document.sync;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DocumentSyncModule_ProvideEstimateSyncNetworkClientFactory implements Factory<EstimateSyncNetworkClient> {
  private final DocumentSyncModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public DocumentSyncModule_ProvideEstimateSyncNetworkClientFactory(DocumentSyncModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public EstimateSyncNetworkClient get() {
    // The Retrofit is resolved only at this point, not when the factory is built. A null client
    // from the module throws here with the message shown.
    return Preconditions.checkNotNull(module.provideEstimateSyncNetworkClient(restAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DocumentSyncModule_ProvideEstimateSyncNetworkClientFactory create(
      DocumentSyncModule module, Provider<Retrofit> restAdapterProvider) {
    return new DocumentSyncModule_ProvideEstimateSyncNetworkClientFactory(module, restAdapterProvider);
  }

  /**
   * Performs the same call and check as get(), for callers that already hold a module and a
   * Retrofit and need no provider.
   */
  public static EstimateSyncNetworkClient provideEstimateSyncNetworkClient(
      DocumentSyncModule instance, Retrofit restAdapter) {
    return Preconditions.checkNotNull(instance.provideEstimateSyncNetworkClient(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
