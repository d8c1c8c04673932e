/*
 * Supplies an InvoiceSummaryRepository to Dagger by handing a Retrofit from its provider to
 * DocumentModule.createInvoiceSummaryRepository. The Retrofit is fetched inside get() rather than
 * at construction, so it is resolved only when a repository is actually requested.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceSummaryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DocumentModule_CreateInvoiceSummaryRepositoryFactory implements Factory<InvoiceSummaryRepository> {
  private final DocumentModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public DocumentModule_CreateInvoiceSummaryRepositoryFactory(DocumentModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public InvoiceSummaryRepository get() {
    // Each call asks the Retrofit provider again and calls the module again; this factory caches
    // nothing between calls.
    return createInvoiceSummaryRepository(module, restAdapterProvider.get());
  }

  public static DocumentModule_CreateInvoiceSummaryRepositoryFactory create(DocumentModule module,
      Provider<Retrofit> restAdapterProvider) {
    return new DocumentModule_CreateInvoiceSummaryRepositoryFactory(module, restAdapterProvider);
  }

  public static InvoiceSummaryRepository createInvoiceSummaryRepository(DocumentModule instance,
      Retrofit restAdapter) {
    // A null from the module becomes a NullPointerException carrying this message, so a null
    // repository is never injected.
    return Preconditions.checkNotNull(instance.createInvoiceSummaryRepository(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
