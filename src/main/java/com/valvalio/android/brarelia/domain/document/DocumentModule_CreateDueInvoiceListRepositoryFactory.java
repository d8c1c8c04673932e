/*
 * Provides the PagingListRepository of DocumentList.Item built by
 * DocumentModule.createDueInvoiceListRepository from Retrofit and an Executor. The module, the
 * Retrofit provider and the executor provider are fixed at construction, and both providers are
 * resolved only when get() runs. The static helper joins the module call to a null check, so a
 * null repository fails here rather than downstream.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.domain.document.list.DocumentList;
import com.valvalio.android.brarelia.domain.document.list.PagingListRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DocumentModule_CreateDueInvoiceListRepositoryFactory implements Factory<PagingListRepository<DocumentList.Item>> {
  private final DocumentModule module;

  private final Provider<Retrofit> restAdapterProvider;

  /**
   * The executor goes to the module alongside Retrofit, and its use is left to the repository the
   * module builds.
   */
  private final Provider<Executor> networkExecutorProvider;

  public DocumentModule_CreateDueInvoiceListRepositoryFactory(
      DocumentModule module,
      Provider<Retrofit> restAdapterProvider,
      Provider<Executor> networkExecutorProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
    this.networkExecutorProvider = networkExecutorProvider;
  }

  @Override
  public PagingListRepository<DocumentList.Item> get() {
    // Arguments evaluate left to right, so Retrofit is obtained before the executor; if the
    // Retrofit provider throws, the executor provider is not called.
    return createDueInvoiceListRepository(
        module, restAdapterProvider.get(), networkExecutorProvider.get());
  }

  public static DocumentModule_CreateDueInvoiceListRepositoryFactory create(
      DocumentModule module,
      Provider<Retrofit> restAdapterProvider,
      Provider<Executor> networkExecutorProvider) {
    return new DocumentModule_CreateDueInvoiceListRepositoryFactory(
        module, restAdapterProvider, networkExecutorProvider);
  }

  public static PagingListRepository<DocumentList.Item> createDueInvoiceListRepository(
      DocumentModule instance, Retrofit restAdapter, Executor networkExecutor) {
    // The non-@Nullable rule is enforced here, and a null from the module raises a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.createDueInvoiceListRepository(restAdapter, networkExecutor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
