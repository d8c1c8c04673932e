/*
 * Supplies a DocumentStatusRepository by handing a Retrofit instance to
 * DocumentModule.createDocumentStatusRepository. Unlike the list repositories in this package, it
 * takes no Executor, and Retrofit is its only input. Each get() resolves Retrofit again and calls
 * the module method, so the factory stores nothing but its module and its provider.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.domain.document.status.DocumentStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DocumentModule_CreateDocumentStatusRepositoryFactory implements Factory<DocumentStatusRepository> {
  private final DocumentModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public DocumentModule_CreateDocumentStatusRepositoryFactory(
      DocumentModule module, Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public DocumentStatusRepository get() {
    return createDocumentStatusRepository(module, restAdapterProvider.get());
  }

  public static DocumentModule_CreateDocumentStatusRepositoryFactory create(
      DocumentModule module, Provider<Retrofit> restAdapterProvider) {
    return new DocumentModule_CreateDocumentStatusRepositoryFactory(module, restAdapterProvider);
  }

  public static DocumentStatusRepository createDocumentStatusRepository(
      DocumentModule instance, Retrofit restAdapter) {
    // A null from the module throws here, with this message, instead of being returned.
    return Preconditions.checkNotNull(
        instance.createDocumentStatusRepository(restAdapter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
