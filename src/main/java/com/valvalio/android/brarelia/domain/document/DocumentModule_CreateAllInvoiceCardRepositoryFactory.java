/*
 * Provides the PagingListRepository of DocumentList.Item that
 * DocumentModule.createAllInvoiceCardRepository builds from a Retrofit instance and an Executor.
 * The factory holds the module and two providers. get() resolves Retrofit and then the executor,
 * and hands both to the static helper, which throws if the module yields null. The document's
 * other list factories return the same type in the same way, so which list this yields depends
 * only on the module method it calls.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.domain.document.list.DocumentList;
import com.valvalio.android.brarelia.domain.document.list.PagingListRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DocumentModule_CreateAllInvoiceCardRepositoryFactory implements Factory<PagingListRepository<DocumentList.Item>> {
  private final DocumentModule module;

  private final Provider<Retrofit> restAdapterProvider;

  /**
   * This executor is passed to the module unchanged, and how it is used is up to the repository
   * the module builds.
   */
  private final Provider<Executor> networkExecutorProvider;

  public DocumentModule_CreateAllInvoiceCardRepositoryFactory(
      DocumentModule module,
      Provider<Retrofit> restAdapterProvider,
      Provider<Executor> networkExecutorProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
    this.networkExecutorProvider = networkExecutorProvider;
  }

  @Override
  public PagingListRepository<DocumentList.Item> get() {
    // Both providers are asked again on every call, so two get() calls run the module method
    // twice.
    return createAllInvoiceCardRepository(
        module, restAdapterProvider.get(), networkExecutorProvider.get());
  }

  public static DocumentModule_CreateAllInvoiceCardRepositoryFactory create(
      DocumentModule module,
      Provider<Retrofit> restAdapterProvider,
      Provider<Executor> networkExecutorProvider) {
    return new DocumentModule_CreateAllInvoiceCardRepositoryFactory(
        module, restAdapterProvider, networkExecutorProvider);
  }

  public static PagingListRepository<DocumentList.Item> createAllInvoiceCardRepository(
      DocumentModule instance, Retrofit retrofit, Executor networkExecutor) {
    // This enforces the non-@Nullable contract, so a null from the module surfaces here as a
    // NullPointerException with this message rather than later at a use site.
    return Preconditions.checkNotNull(
        instance.createAllInvoiceCardRepository(retrofit, networkExecutor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
