/*
 * Produces an InvoiceSyncNetworkClient from a Retrofit instance through
 * DocumentSyncModule.provideInvoiceSyncNetworkClient. It follows the same layout as the estimate
 * client factory beside it, differing only in which module method it calls.
 */
package com.valvalio.android.brarelia.domain.document.sync;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DocumentSyncModule_ProvideInvoiceSyncNetworkClientFactory implements Factory<InvoiceSyncNetworkClient> {
  private final DocumentSyncModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public DocumentSyncModule_ProvideInvoiceSyncNetworkClientFactory(DocumentSyncModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public InvoiceSyncNetworkClient get() {
    // Each get() pulls a Retrofit from the provider and passes it to the module. A null client
    // fails at once here, so every caller receives a usable object.
    return Preconditions.checkNotNull(module.provideInvoiceSyncNetworkClient(restAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DocumentSyncModule_ProvideInvoiceSyncNetworkClientFactory create(
      DocumentSyncModule module, Provider<Retrofit> restAdapterProvider) {
    return new DocumentSyncModule_ProvideInvoiceSyncNetworkClientFactory(module, restAdapterProvider);
  }

  /**
   * Static route to the same module method, with the same null rejection, for code that supplies
   * the module instance and Retrofit directly.
   */
  public static InvoiceSyncNetworkClient provideInvoiceSyncNetworkClient(DocumentSyncModule instance,
      Retrofit restAdapter) {
    return Preconditions.checkNotNull(instance.provideInvoiceSyncNetworkClient(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
