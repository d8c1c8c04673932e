/*
 * Builds a TransactionNetworkClient for injection by passing a Retrofit instance from its provider
 * into DocumentModule.createTransactionNetworkClient. The factory holds only the module and the
 * provider, so creating it through create() is cheap and all the work happens in get().
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.domain.transaction.TransactionNetworkClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DocumentModule_CreateTransactionNetworkClientFactory implements Factory<TransactionNetworkClient> {
  private final DocumentModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public DocumentModule_CreateTransactionNetworkClientFactory(DocumentModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public TransactionNetworkClient get() {
    // The Retrofit provider is consulted on every call, and no client is kept between calls.
    return createTransactionNetworkClient(module, restAdapterProvider.get());
  }

  public static DocumentModule_CreateTransactionNetworkClientFactory create(DocumentModule module,
      Provider<Retrofit> restAdapterProvider) {
    return new DocumentModule_CreateTransactionNetworkClientFactory(module, restAdapterProvider);
  }

  public static TransactionNetworkClient createTransactionNetworkClient(DocumentModule instance,
      Retrofit restAdapter) {
    // The static form lets the module be called without a factory object; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createTransactionNetworkClient(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
