/*
 * Builds ItemRepository objects for Dagger's dependency graph. The constructor stores six
 * providers, and each get() takes one value from every provider and hands them, in a fixed order,
 * to newInstance, which calls the ItemRepository constructor. create is a static form of the
 * constructor. newInstance lets code that already holds the network client, the three DAOs, the
 * sync state store and the scheduler build a repository without going through providers.
 */
package com.valvalio.android.brarelia.domain.item;

import com.j256.ormlite.dao.Dao;
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ItemRepository_Factory implements Factory<ItemRepository> {
  /**
   * Providers are kept unresolved so that no dependency is created until get() is called.
   */
  private final Provider<ItemNetworkClient> networkClientProvider;

  private final Provider<Dao<Item, Long>> itemDaoProvider;

  private final Provider<Dao<ItemTax, Long>> itemTaxDaoProvider;

  private final Provider<Dao<ItemMarkup, Long>> itemMarkupDaoProvider;

  private final Provider<ISynchronisationStateStore> syncStateStoreProvider;

  private final Provider<Scheduler> schedulerProvider;

  public ItemRepository_Factory(Provider<ItemNetworkClient> networkClientProvider,
      Provider<Dao<Item, Long>> itemDaoProvider, Provider<Dao<ItemTax, Long>> itemTaxDaoProvider,
      Provider<Dao<ItemMarkup, Long>> itemMarkupDaoProvider,
      Provider<ISynchronisationStateStore> syncStateStoreProvider,
      Provider<Scheduler> schedulerProvider) {
    this.networkClientProvider = networkClientProvider;
    this.itemDaoProvider = itemDaoProvider;
    this.itemTaxDaoProvider = itemTaxDaoProvider;
    this.itemMarkupDaoProvider = itemMarkupDaoProvider;
    this.syncStateStoreProvider = syncStateStoreProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ItemRepository get() {
    // Every call resolves all six providers again and constructs a new ItemRepository. Whether the
    // results share a client, DAO, store or scheduler depends on how those providers are bound.
    return newInstance(networkClientProvider.get(), itemDaoProvider.get(), itemTaxDaoProvider.get(), itemMarkupDaoProvider.get(), syncStateStoreProvider.get(), schedulerProvider.get());
  }

  public static ItemRepository_Factory create(
      Provider<ItemNetworkClient> networkClientProvider,
      Provider<Dao<Item, Long>> itemDaoProvider,
      Provider<Dao<ItemTax, Long>> itemTaxDaoProvider,
      Provider<Dao<ItemMarkup, Long>> itemMarkupDaoProvider,
      Provider<ISynchronisationStateStore> syncStateStoreProvider,
      Provider<Scheduler> schedulerProvider) {
    return new ItemRepository_Factory(networkClientProvider, itemDaoProvider, itemTaxDaoProvider, itemMarkupDaoProvider, syncStateStoreProvider, schedulerProvider);
  }

  public static ItemRepository newInstance(ItemNetworkClient networkClient,
      Dao<Item, Long> itemDao, Dao<ItemTax, Long> itemTaxDao, Dao<ItemMarkup, Long> itemMarkupDao,
      ISynchronisationStateStore syncStateStore, Scheduler scheduler) {
    // Arguments are positional and must follow the ItemRepository constructor's parameter order:
    // network client, item DAO, item-tax DAO, item-markup DAO, sync state store, then scheduler.
    return new ItemRepository(networkClient, itemDao, itemTaxDao, itemMarkupDao, syncStateStore, scheduler);
  }
}
