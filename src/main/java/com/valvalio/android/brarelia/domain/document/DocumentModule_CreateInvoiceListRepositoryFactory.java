/*
 * Provides the PagingListRepository of DocumentList.Item built by
 * DocumentModule.createInvoiceListRepository from Retrofit and an Executor. The factory holds the
 * module and the two providers. get() resolves Retrofit, then the executor, and passes both with
 * the module to the static helper, which null-checks the result. A caller holding all three values
 * can call the helper directly and skip the providers.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.domain.document.list.DocumentList;
import com.valvalio.android.brarelia.domain.document.list.PagingListRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DocumentModule_CreateInvoiceListRepositoryFactory implements Factory<PagingListRepository<DocumentList.Item>> {
  private final DocumentModule module;

  private final Provider<Retrofit> restAdapterProvider;

  /**
   * This goes to the module unchanged, next to Retrofit, and its use depends on the repository the
   * module builds.
   */
  private final Provider<Executor> networkExecutorProvider;

  public DocumentModule_CreateInvoiceListRepositoryFactory(
      DocumentModule module,
      Provider<Retrofit> restAdapterProvider,
      Provider<Executor> networkExecutorProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
    this.networkExecutorProvider = networkExecutorProvider;
  }

  @Override
  public PagingListRepository<DocumentList.Item> get() {
    // Both providers are resolved on every call, and this factory holds no repository between
    // calls.
    return createInvoiceListRepository(
        module, restAdapterProvider.get(), networkExecutorProvider.get());
  }

  public static DocumentModule_CreateInvoiceListRepositoryFactory create(
      DocumentModule module,
      Provider<Retrofit> restAdapterProvider,
      Provider<Executor> networkExecutorProvider) {
    return new DocumentModule_CreateInvoiceListRepositoryFactory(
        module, restAdapterProvider, networkExecutorProvider);
  }

  public static PagingListRepository<DocumentList.Item> createInvoiceListRepository(
      DocumentModule instance, Retrofit restAdapter, Executor networkExecutor) {
    // A null from the module stops here as a NullPointerException with this message, instead of
    // reaching the list's users.
    return Preconditions.checkNotNull(
        instance.createInvoiceListRepository(restAdapter, networkExecutor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
