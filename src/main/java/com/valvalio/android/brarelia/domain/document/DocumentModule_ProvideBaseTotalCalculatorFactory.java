/*
 * Provides a BaseTotalCalculator by passing the CurrencyService from its provider to
 * DocumentModule.provideBaseTotalCalculator. The module instance is fixed at construction, while
 * the currency service is fetched again for each get().
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.domain.transforms.CurrencyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_ProvideBaseTotalCalculatorFactory implements Factory<BaseTotalCalculator> {
  private final DocumentModule module;

  private final Provider<CurrencyService> currencyServiceProvider;

  public DocumentModule_ProvideBaseTotalCalculatorFactory(DocumentModule module,
      Provider<CurrencyService> currencyServiceProvider) {
    this.module = module;
    this.currencyServiceProvider = currencyServiceProvider;
  }

  @Override
  public BaseTotalCalculator get() {
    // No calculator is cached here, so every call reaches both the provider and the module.
    return provideBaseTotalCalculator(module, currencyServiceProvider.get());
  }

  public static DocumentModule_ProvideBaseTotalCalculatorFactory create(DocumentModule module,
      Provider<CurrencyService> currencyServiceProvider) {
    return new DocumentModule_ProvideBaseTotalCalculatorFactory(module, currencyServiceProvider);
  }

  public static BaseTotalCalculator provideBaseTotalCalculator(DocumentModule instance,
      CurrencyService currencyService) {
    // A null calculator from the module fails here with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideBaseTotalCalculator(currencyService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
