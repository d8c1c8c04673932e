/*
 * Builds TaxRepository objects for Dagger. The constructor captures five providers, and each get()
 * resolves every one and forwards the values to newInstance, which calls the TaxRepository
 * constructor. It follows the same shape as the markup factory, with a tax DAO and an item-tax DAO
 * in place of the markup pair.
 */
package com.valvalio.android.brarelia.domain.item;

import com.j256.ormlite.dao.Dao;
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class TaxRepository_Factory implements Factory<TaxRepository> {
  private final Provider<TaxNetworkClient> networkClientProvider;

  private final Provider<Dao<Tax, Long>> taxDaoProvider;

  /**
   * The item-tax DAO type is also injected into ItemRepository. Whether both repositories receive
   * the same DAO object depends on its binding.
   */
  private final Provider<Dao<ItemTax, Long>> itemTaxDaoProvider;

  private final Provider<ISynchronisationStateStore> syncStateStoreProvider;

  private final Provider<Scheduler> schedulerProvider;

  public TaxRepository_Factory(Provider<TaxNetworkClient> networkClientProvider,
      Provider<Dao<Tax, Long>> taxDaoProvider, Provider<Dao<ItemTax, Long>> itemTaxDaoProvider,
      Provider<ISynchronisationStateStore> syncStateStoreProvider,
      Provider<Scheduler> schedulerProvider) {
    this.networkClientProvider = networkClientProvider;
    this.taxDaoProvider = taxDaoProvider;
    this.itemTaxDaoProvider = itemTaxDaoProvider;
    this.syncStateStoreProvider = syncStateStoreProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TaxRepository get() {
    // No caching happens here: each call resolves all providers again and returns a new
    // TaxRepository.
    return newInstance(networkClientProvider.get(), taxDaoProvider.get(), itemTaxDaoProvider.get(), syncStateStoreProvider.get(), schedulerProvider.get());
  }

  public static TaxRepository_Factory create(Provider<TaxNetworkClient> networkClientProvider,
      Provider<Dao<Tax, Long>> taxDaoProvider, Provider<Dao<ItemTax, Long>> itemTaxDaoProvider,
      Provider<ISynchronisationStateStore> syncStateStoreProvider,
      Provider<Scheduler> schedulerProvider) {
    return new TaxRepository_Factory(networkClientProvider, taxDaoProvider, itemTaxDaoProvider, syncStateStoreProvider, schedulerProvider);
  }

  public static TaxRepository newInstance(TaxNetworkClient networkClient,
      Dao<Tax, Long> taxDao, Dao<ItemTax, Long> itemTaxDao,
      ISynchronisationStateStore syncStateStore, Scheduler scheduler) {
    // Values are passed by position in the order client, tax DAO, item-tax DAO, store, scheduler,
    // which must match the TaxRepository constructor.
    return new TaxRepository(networkClient, taxDao, itemTaxDao, syncStateStore, scheduler);
  }
}
