/*
 * Builds MarkupRepository objects for Dagger. Five providers are stored at construction, and each
 * get() resolves all of them and passes the values to newInstance, which calls the
 * MarkupRepository constructor. The markup DAO and the item-markup DAO are separate dependencies.
 * create mirrors the constructor, and newInstance builds a repository from values the caller
 * already holds.
 */
package com.valvalio.android.brarelia.domain.item;

import com.j256.ormlite.dao.Dao;
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class MarkupRepository_Factory implements Factory<MarkupRepository> {
  private final Provider<MarkupNetworkClient> networkClientProvider;

  private final Provider<Dao<Markup, Long>> markupDaoProvider;

  /**
   * The item-markup DAO type also appears in ItemRepository_Factory. Whether the two repositories
   * get the same DAO object is decided by the provider binding.
   */
  private final Provider<Dao<ItemMarkup, Long>> itemMarkupDaoProvider;

  private final Provider<ISynchronisationStateStore> syncStateStoreProvider;

  private final Provider<Scheduler> schedulerProvider;

  public MarkupRepository_Factory(
      Provider<MarkupNetworkClient> networkClientProvider,
      Provider<Dao<Markup, Long>> markupDaoProvider,
      Provider<Dao<ItemMarkup, Long>> itemMarkupDaoProvider,
      Provider<ISynchronisationStateStore> syncStateStoreProvider,
      Provider<Scheduler> schedulerProvider) {
    this.networkClientProvider = networkClientProvider;
    this.markupDaoProvider = markupDaoProvider;
    this.itemMarkupDaoProvider = itemMarkupDaoProvider;
    this.syncStateStoreProvider = syncStateStoreProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public MarkupRepository get() {
    // Each call yields a fresh MarkupRepository. Nothing is cached here, so any sharing of
    // dependencies comes from the providers.
    return newInstance(networkClientProvider.get(), markupDaoProvider.get(), itemMarkupDaoProvider.get(), syncStateStoreProvider.get(), schedulerProvider.get());
  }

  public static MarkupRepository_Factory create(
      Provider<MarkupNetworkClient> networkClientProvider,
      Provider<Dao<Markup, Long>> markupDaoProvider,
      Provider<Dao<ItemMarkup, Long>> itemMarkupDaoProvider,
      Provider<ISynchronisationStateStore> syncStateStoreProvider,
      Provider<Scheduler> schedulerProvider) {
    return new MarkupRepository_Factory(networkClientProvider, markupDaoProvider, itemMarkupDaoProvider, syncStateStoreProvider, schedulerProvider);
  }

  public static MarkupRepository newInstance(MarkupNetworkClient networkClient,
      Dao<Markup, Long> markupDao, Dao<ItemMarkup, Long> itemMarkupDao,
      ISynchronisationStateStore syncStateStore, Scheduler scheduler) {
    // Argument order must match the MarkupRepository constructor: client, markup DAO, item-markup
    // DAO, store, scheduler.
    return new MarkupRepository(networkClient, markupDao, itemMarkupDao, syncStateStore, scheduler);
  }
}
