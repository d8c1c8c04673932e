/*
 * Exposes PdfService for injection by passing an InjectedPdfService from its provider to
 * DocumentModule.providePdfService. Consumers depend only on PdfService, and the module decides
 * what they receive for the injected implementation.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.infrastructure.media.InjectedPdfService;
import com.valvalio.android.brarelia.infrastructure.media.PdfService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_ProvidePdfServiceFactory implements Factory<PdfService> {
  private final DocumentModule module;

  private final Provider<InjectedPdfService> injectedPdfServiceProvider;

  public DocumentModule_ProvidePdfServiceFactory(DocumentModule module,
      Provider<InjectedPdfService> injectedPdfServiceProvider) {
    this.module = module;
    this.injectedPdfServiceProvider = injectedPdfServiceProvider;
  }

  @Override
  public PdfService get() {
    // The InjectedPdfService is requested on each call and the result is not stored here.
    return providePdfService(module, injectedPdfServiceProvider.get());
  }

  public static DocumentModule_ProvidePdfServiceFactory create(DocumentModule module,
      Provider<InjectedPdfService> injectedPdfServiceProvider) {
    return new DocumentModule_ProvidePdfServiceFactory(module, injectedPdfServiceProvider);
  }

  public static PdfService providePdfService(DocumentModule instance,
      InjectedPdfService injectedPdfService) {
    // Static so the module method can be called without a factory instance; a null return fails
    // with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.providePdfService(injectedPdfService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
