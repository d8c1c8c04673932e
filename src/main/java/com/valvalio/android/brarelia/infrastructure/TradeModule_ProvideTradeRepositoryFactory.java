/*
 * Supplies TradeRepository to Dagger by combining two AggregateDataSource of Trade, named network
 * and db. get() resolves the network source first and the db source second. It passes them in that
 * order, with the module, to the static provideTradeRepository, which calls the module's method
 * and throws on null.
 */
package com.valvalio.android.brarelia.infrastructure;

import com.valvalio.android.brarelia.data.AggregateDataSource;
import com.valvalio.android.brarelia.domain.repository.TradeRepository;
import com.valvalio.android.brarelia.domain.settings.Trade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * <p>This class contains factory for {@link TradeRepository}.</p>
 */
public final class TradeModule_ProvideTradeRepositoryFactory implements Factory<TradeRepository> {
  private final TradeModule module;

  /**
   * Both providers share one type, so the compiler cannot catch a swap of the network and db
   * sources. Keep the constructor, create and provideTradeRepository arguments in the same
   * network-then-db order.
   */
  private final Provider<AggregateDataSource<Trade>> networkDataSourceProvider;

  private final Provider<AggregateDataSource<Trade>> dbDataSourceProvider;

  public TradeModule_ProvideTradeRepositoryFactory(
      TradeModule module,
      Provider<AggregateDataSource<Trade>> networkDataSourceProvider,
      Provider<AggregateDataSource<Trade>> dbDataSourceProvider) {
    this.module = module;
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.dbDataSourceProvider = dbDataSourceProvider;
  }

  @Override
  public TradeRepository get() {
    return provideTradeRepository(module, networkDataSourceProvider.get(), dbDataSourceProvider.get());
  }

  public static TradeModule_ProvideTradeRepositoryFactory create(
      TradeModule module,
      Provider<AggregateDataSource<Trade>> networkDataSourceProvider,
      Provider<AggregateDataSource<Trade>> dbDataSourceProvider) {
    return new TradeModule_ProvideTradeRepositoryFactory(module, networkDataSourceProvider, dbDataSourceProvider);
  }

  public static TradeRepository provideTradeRepository(
      TradeModule instance,
      AggregateDataSource<Trade> networkDataSource,
      AggregateDataSource<Trade> dbDataSource) {
    // A null repository from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTradeRepository(networkDataSource, dbDataSource), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
