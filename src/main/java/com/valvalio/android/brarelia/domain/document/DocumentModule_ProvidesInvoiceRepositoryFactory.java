/*
 * Supplies an InvoiceRepository by handing a Retrofit from its provider to
 * DocumentModule.providesInvoiceRepository. The Retrofit is resolved only when get() runs, not
 * when the factory is created.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.domain.document.invoice.InvoiceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DocumentModule_ProvidesInvoiceRepositoryFactory implements Factory<InvoiceRepository> {
  private final DocumentModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public DocumentModule_ProvidesInvoiceRepositoryFactory(DocumentModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public InvoiceRepository get() {
    // Each call asks the Retrofit provider and the module again; this class caches no repository.
    return providesInvoiceRepository(module, restAdapterProvider.get());
  }

  public static DocumentModule_ProvidesInvoiceRepositoryFactory create(DocumentModule module,
      Provider<Retrofit> restAdapterProvider) {
    return new DocumentModule_ProvidesInvoiceRepositoryFactory(module, restAdapterProvider);
  }

  public static InvoiceRepository providesInvoiceRepository(DocumentModule instance,
      Retrofit restAdapter) {
    // A null from the module becomes a NullPointerException with this message rather than an
    // injected null.
    return Preconditions.checkNotNull(instance.providesInvoiceRepository(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
