/*
 * Supplies a DocumentListRepository by passing a Retrofit instance to the module's
 * createDocumentListRepository method. The instance path takes the Retrofit from the stored
 * provider, and the static path takes one the caller already holds; both pass the result through
 * the same non-null check.
 */
package com.valvalio.android.brarelia.domain.document.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DocumentListModule_CreateDocumentListRepositoryFactory implements Factory<DocumentListRepository> {
  private final DocumentListModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public DocumentListModule_CreateDocumentListRepositoryFactory(DocumentListModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public DocumentListRepository get() {
    // The Retrofit is fetched from the provider on every call, so no repository is held here. A
    // null result from the module throws immediately, with this message, instead of reaching the
    // code that injected it.
    return Preconditions.checkNotNull(module.createDocumentListRepository(restAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DocumentListModule_CreateDocumentListRepositoryFactory create(DocumentListModule module,
      Provider<Retrofit> restAdapterProvider) {
    return new DocumentListModule_CreateDocumentListRepositoryFactory(module, restAdapterProvider);
  }

  public static DocumentListRepository createDocumentListRepository(DocumentListModule instance,
      Retrofit restAdapter) {
    return Preconditions.checkNotNull(instance.createDocumentListRepository(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
