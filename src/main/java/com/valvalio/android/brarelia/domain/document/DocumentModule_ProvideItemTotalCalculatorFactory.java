/*
 * Provides an ItemTotalCalculator by passing the CurrencyService from its provider to
 * DocumentModule.provideItemTotalCalculator. The module is held from construction, and the
 * currency service is resolved only inside get().
 */
package com.valvalio.android.brarelia.domain.document;

import com.valvalio.android.brarelia.domain.transforms.CurrencyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_ProvideItemTotalCalculatorFactory implements Factory<ItemTotalCalculator> {
  private final DocumentModule module;

  private final Provider<CurrencyService> currencyServiceProvider;

  public DocumentModule_ProvideItemTotalCalculatorFactory(DocumentModule module,
      Provider<CurrencyService> currencyServiceProvider) {
    this.module = module;
    this.currencyServiceProvider = currencyServiceProvider;
  }

  @Override
  public ItemTotalCalculator get() {
    // Every call fetches the currency service and calls the module again; nothing is cached in
    // this factory.
    return provideItemTotalCalculator(module, currencyServiceProvider.get());
  }

  public static DocumentModule_ProvideItemTotalCalculatorFactory create(DocumentModule module,
      Provider<CurrencyService> currencyServiceProvider) {
    return new DocumentModule_ProvideItemTotalCalculatorFactory(module, currencyServiceProvider);
  }

  public static ItemTotalCalculator provideItemTotalCalculator(DocumentModule instance,
      CurrencyService currencyService) {
    // If the module returns null, checkNotNull throws NullPointerException with this message
    // instead of injecting null.
    return Preconditions.checkNotNull(instance.provideItemTotalCalculator(currencyService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
