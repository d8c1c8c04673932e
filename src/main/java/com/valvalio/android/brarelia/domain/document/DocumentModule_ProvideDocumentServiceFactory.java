/*
 * Exposes DocumentService for injection by handing an InjectedDocumentService from its provider to
 * DocumentModule.provideDocumentService. Code that depends on DocumentService receives whatever
 * the module returns for that injected implementation, so the concrete type can change in the
 * module without touching its consumers.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.application.DocumentService;
import com.valvalio.android.brarelia.application.InjectedDocumentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_ProvideDocumentServiceFactory implements Factory<DocumentService> {
  private final DocumentModule module;

  private final Provider<InjectedDocumentService> injectedDocumentServiceProvider;

  public DocumentModule_ProvideDocumentServiceFactory(DocumentModule module,
      Provider<InjectedDocumentService> injectedDocumentServiceProvider) {
    this.module = module;
    this.injectedDocumentServiceProvider = injectedDocumentServiceProvider;
  }

  @Override
  public DocumentService get() {
    // The InjectedDocumentService is requested anew on each call, and the result is not kept by
    // this factory.
    return provideDocumentService(module, injectedDocumentServiceProvider.get());
  }

  public static DocumentModule_ProvideDocumentServiceFactory create(DocumentModule module,
      Provider<InjectedDocumentService> injectedDocumentServiceProvider) {
    return new DocumentModule_ProvideDocumentServiceFactory(module, injectedDocumentServiceProvider);
  }

  public static DocumentService provideDocumentService(DocumentModule instance,
      InjectedDocumentService injectedDocumentService) {
    // Static so the module method can be invoked without a factory; a null return throws
    // NullPointerException with this message rather than injecting null.
    return Preconditions.checkNotNull(instance.provideDocumentService(injectedDocumentService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
