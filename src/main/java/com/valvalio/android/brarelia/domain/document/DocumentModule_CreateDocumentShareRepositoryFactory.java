/*
 * Turns a DocumentShareRemoteRepository into the DocumentShareRepository handed out to callers, by
 * passing it to DocumentModule.createDocumentShareRepository. The remote repository is not built
 * here; it arrives through its own provider and is resolved on each get(). The static helper can
 * also be called directly with a module and a remote repository. On either path, a null from the
 * module becomes a NullPointerException with the stated message.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.domain.document.share.DocumentShareRemoteRepository;
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_CreateDocumentShareRepositoryFactory implements Factory<DocumentShareRepository> {
  private final DocumentModule module;

  /**
   * This is the remote side the result is built from. How it is constructed and whether it is
   * shared is decided by whatever supplies this provider.
   */
  private final Provider<DocumentShareRemoteRepository> documentShareRemoteRepositoryProvider;

  public DocumentModule_CreateDocumentShareRepositoryFactory(
      DocumentModule module,
      Provider<DocumentShareRemoteRepository> documentShareRemoteRepositoryProvider) {
    this.module = module;
    this.documentShareRemoteRepositoryProvider = documentShareRemoteRepositoryProvider;
  }

  @Override
  public DocumentShareRepository get() {
    // Every call resolves the remote repository and runs the module method again.
    return createDocumentShareRepository(module, documentShareRemoteRepositoryProvider.get());
  }

  public static DocumentModule_CreateDocumentShareRepositoryFactory create(
      DocumentModule module,
      Provider<DocumentShareRemoteRepository> documentShareRemoteRepositoryProvider) {
    return new DocumentModule_CreateDocumentShareRepositoryFactory(
        module, documentShareRemoteRepositoryProvider);
  }

  public static DocumentShareRepository createDocumentShareRepository(
      DocumentModule instance, DocumentShareRemoteRepository documentShareRemoteRepository) {
    return Preconditions.checkNotNull(
        instance.createDocumentShareRepository(documentShareRemoteRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
