/*
 * Assembles the ItemService from six dependencies: the item, tax and markup repositories, a
 * formatting service, a currency service and an Android Context. It does this through
 * ItemModule.createItemsService. The factory keeps one provider per dependency and resolves them
 * only when get() runs. The static method takes the same six values directly. Both paths refuse a
 * null service.
 */
package com.valvalio.android.brarelia.domain.item;

import android.content.Context;

import com.valvalio.android.brarelia.application.ItemService;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ItemModule_CreateItemsServiceFactory implements Factory<ItemService> {
  private final ItemModule module;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<TaxRepository> taxRepositoryProvider;

  private final Provider<MarkupRepository> markupRepositoryProvider;

  private final Provider<DataFormattingService> formattingServiceProvider;

  private final Provider<CurrencyService> currencyServiceProvider;

  private final Provider<Context> contextProvider;

  /**
   * Each provider is stored as given. None is called during construction, so building the factory
   * triggers no repository or service creation.
   */
  public ItemModule_CreateItemsServiceFactory(ItemModule module,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<TaxRepository> taxRepositoryProvider,
      Provider<MarkupRepository> markupRepositoryProvider,
      Provider<DataFormattingService> formattingServiceProvider,
      Provider<CurrencyService> currencyServiceProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.taxRepositoryProvider = taxRepositoryProvider;
    this.markupRepositoryProvider = markupRepositoryProvider;
    this.formattingServiceProvider = formattingServiceProvider;
    this.currencyServiceProvider = currencyServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ItemService get() {
    // Java evaluates the arguments left to right. The providers are therefore asked in the order
    // item, tax, markup, formatting, currency, context. If any of them throws, the later ones are
    // not reached and the module method is never called. A null ItemService from the module throws
    // here with the message.
    return Preconditions.checkNotNull(module.createItemsService(itemRepositoryProvider.get(), taxRepositoryProvider.get(), markupRepositoryProvider.get(), formattingServiceProvider.get(), currencyServiceProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ItemModule_CreateItemsServiceFactory create(ItemModule module,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<TaxRepository> taxRepositoryProvider,
      Provider<MarkupRepository> markupRepositoryProvider,
      Provider<DataFormattingService> formattingServiceProvider,
      Provider<CurrencyService> currencyServiceProvider, Provider<Context> contextProvider) {
    // The arguments are forwarded in the same order as the constructor's parameters. Swapping two
    // providers of the same type would not be caught by the compiler.
    return new ItemModule_CreateItemsServiceFactory(module, itemRepositoryProvider, taxRepositoryProvider, markupRepositoryProvider, formattingServiceProvider, currencyServiceProvider, contextProvider);
  }

  /**
   * Skips every provider. The caller supplies all six values already resolved and gets the same
   * null check.
   */
  public static ItemService createItemsService(ItemModule instance,
      ItemRepository itemRepository, TaxRepository taxRepository,
      MarkupRepository markupRepository, DataFormattingService formattingService,
      CurrencyService currencyService, Context context) {
    return Preconditions.checkNotNull(instance.createItemsService(itemRepository, taxRepository, markupRepository, formattingService, currencyService, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
