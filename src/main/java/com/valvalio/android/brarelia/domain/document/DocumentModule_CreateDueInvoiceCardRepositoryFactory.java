/*
 * Provides the PagingListRepository of DocumentList.Item built by
 * DocumentModule.createDueInvoiceCardRepository from Retrofit and an Executor. get() resolves the
 * two providers in argument order, Retrofit first, and passes them with the module to the static
 * helper. The helper can also be used directly when a caller already holds both values. Its return
 * type is shared with the other list factories, so the module method called here is what makes
 * this the due-invoice card source.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.domain.document.list.DocumentList;
import com.valvalio.android.brarelia.domain.document.list.PagingListRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DocumentModule_CreateDueInvoiceCardRepositoryFactory implements Factory<PagingListRepository<DocumentList.Item>> {
  private final DocumentModule module;

  private final Provider<Retrofit> restAdapterProvider;

  /**
   * This is handed to the module without any change or check by this factory.
   */
  private final Provider<Executor> networkExecutorProvider;

  public DocumentModule_CreateDueInvoiceCardRepositoryFactory(
      DocumentModule module,
      Provider<Retrofit> restAdapterProvider,
      Provider<Executor> networkExecutorProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
    this.networkExecutorProvider = networkExecutorProvider;
  }

  @Override
  public PagingListRepository<DocumentList.Item> get() {
    // Nothing is kept between calls, so each get() asks both providers again and builds a fresh
    // result through the module.
    return createDueInvoiceCardRepository(
        module, restAdapterProvider.get(), networkExecutorProvider.get());
  }

  public static DocumentModule_CreateDueInvoiceCardRepositoryFactory create(
      DocumentModule module,
      Provider<Retrofit> restAdapterProvider,
      Provider<Executor> networkExecutorProvider) {
    return new DocumentModule_CreateDueInvoiceCardRepositoryFactory(
        module, restAdapterProvider, networkExecutorProvider);
  }

  public static PagingListRepository<DocumentList.Item> createDueInvoiceCardRepository(
      DocumentModule instance, Retrofit restAdapter, Executor networkExecutor) {
    // If the module returns null, a NullPointerException with this message is thrown, so callers
    // never receive null from this factory.
    return Preconditions.checkNotNull(
        instance.createDueInvoiceCardRepository(restAdapter, networkExecutor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
