/*
 * Supplies TransactionRepository to Dagger. get() takes a TransactionRemoteRepository from the
 * stored provider and passes it, with the InvoiceModule, to the static
 * provideTransactionRepository. That method calls the module's method and throws if the result is
 * null. No result is cached, so each get() repeats the provider lookup and the module call.
 */
package com.valvalio.android.brarelia.infrastructure;

import com.valvalio.android.brarelia.domain.transaction.TransactionRemoteRepository;
import com.valvalio.android.brarelia.domain.transaction.TransactionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * <p>This class contains factory for {@link TransactionRepository}.</p>
 */
public final class InvoiceModule_ProvideTransactionRepositoryFactory implements Factory<TransactionRepository> {
  private final InvoiceModule module;

  private final Provider<TransactionRemoteRepository> remoteRepositoryProvider;

  public InvoiceModule_ProvideTransactionRepositoryFactory(
      InvoiceModule module,
      Provider<TransactionRemoteRepository> remoteRepositoryProvider) {
    this.module = module;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public TransactionRepository get() {
    // The remote repository is fetched only here, at call time, not when the factory is built.
    return provideTransactionRepository(module, remoteRepositoryProvider.get());
  }

  public static InvoiceModule_ProvideTransactionRepositoryFactory create(
      InvoiceModule module,
      Provider<TransactionRemoteRepository> remoteRepositoryProvider) {
    return new InvoiceModule_ProvideTransactionRepositoryFactory(module, remoteRepositoryProvider);
  }

  public static TransactionRepository provideTransactionRepository(
      InvoiceModule instance,
      TransactionRemoteRepository remoteRepository) {
    // A null result becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTransactionRepository(remoteRepository), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
