/*
 * Provides a DocumentTotalCalculator by passing a CurrencyService from its provider to
 * DocumentModule.provideDocumentTotalCalculator. The module is fixed when the factory is built,
 * and the currency service is only fetched once get() runs.
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.domain.transforms.CurrencyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_ProvideDocumentTotalCalculatorFactory implements Factory<DocumentTotalCalculator> {
  private final DocumentModule module;

  private final Provider<CurrencyService> currencyServiceProvider;

  public DocumentModule_ProvideDocumentTotalCalculatorFactory(DocumentModule module,
      Provider<CurrencyService> currencyServiceProvider) {
    this.module = module;
    this.currencyServiceProvider = currencyServiceProvider;
  }

  @Override
  public DocumentTotalCalculator get() {
    // Each call resolves the currency service and asks the module again; this class stores no
    // calculator.
    return provideDocumentTotalCalculator(module, currencyServiceProvider.get());
  }

  public static DocumentModule_ProvideDocumentTotalCalculatorFactory create(DocumentModule module,
      Provider<CurrencyService> currencyServiceProvider) {
    return new DocumentModule_ProvideDocumentTotalCalculatorFactory(module, currencyServiceProvider);
  }

  public static DocumentTotalCalculator provideDocumentTotalCalculator(DocumentModule instance,
      CurrencyService currencyService) {
    // A null from the module is turned into a NullPointerException with this message instead of
    // reaching the injection site.
    return Preconditions.checkNotNull(instance.provideDocumentTotalCalculator(currencyService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
