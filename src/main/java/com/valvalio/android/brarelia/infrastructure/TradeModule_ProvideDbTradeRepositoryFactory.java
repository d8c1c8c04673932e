/*
 * Supplies an AggregateDataSource of Trade backed by the Trade DAO to Dagger. get() reads the DAO
 * and then the Scheduler from their providers and passes both, with the module, to the static
 * provideDbTradeRepository. That method calls the module's method and refuses null. Nothing is
 * cached, so every call resolves both dependencies and builds through the module again.
 */
package com.valvalio.android.brarelia.infrastructure;

import com.j256.ormlite.dao.Dao;
import com.valvalio.android.brarelia.data.AggregateDataSource;
import com.valvalio.android.brarelia.domain.settings.Trade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * <p>This class contains factory for {@link AggregateDataSource}.</p>
 */
public final class TradeModule_ProvideDbTradeRepositoryFactory implements Factory<AggregateDataSource<Trade>> {
  private final TradeModule module;

  private final Provider<Dao<Trade, Long>> daoProvider;

  private final Provider<Scheduler> schedulerProvider;

  public TradeModule_ProvideDbTradeRepositoryFactory(
      TradeModule module,
      Provider<Dao<Trade, Long>> daoProvider,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AggregateDataSource<Trade> get() {
    // The DAO provider is queried before the scheduler because Java evaluates arguments left to
    // right. A failure in the DAO lookup means the scheduler is never requested.
    return provideDbTradeRepository(module, daoProvider.get(), schedulerProvider.get());
  }

  public static TradeModule_ProvideDbTradeRepositoryFactory create(
      TradeModule module,
      Provider<Dao<Trade, Long>> daoProvider,
      Provider<Scheduler> schedulerProvider) {
    return new TradeModule_ProvideDbTradeRepositoryFactory(module, daoProvider, schedulerProvider);
  }

  public static AggregateDataSource<Trade> provideDbTradeRepository(
      TradeModule instance,
      Dao<Trade, Long> dao,
      Scheduler scheduler) {
    return Preconditions.checkNotNull(instance.provideDbTradeRepository(dao, scheduler), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
