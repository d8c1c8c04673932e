/*
 * Supplies an AggregateDataSource of Trade to Dagger, built from a TradeNetworkClient, a
 * synchronisation state store and a Scheduler. get() reads the three providers in that order and
 * passes the results, with the module, to the static provideNetworkTradeRepository, which calls
 * the module's method and throws if it returns null. The factory keeps only providers, so each
 * get() resolves all three again. Its result has the same type as the DAO-backed source, so the
 * type alone does not tell the two apart.
 */
package com.valvalio.android.brarelia.infrastructure;

import com.valvalio.android.brarelia.data.AggregateDataSource;
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore;
import com.valvalio.android.brarelia.domain.settings.Trade;
import com.valvalio.android.brarelia.domain.settings.TradeNetworkClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * <p>This class contains factory for {@link AggregateDataSource}.</p>
 */
public final class TradeModule_ProvideNetworkTradeRepositoryFactory implements Factory<AggregateDataSource<Trade>> {
  private final TradeModule module;

  private final Provider<TradeNetworkClient> tradeNetworkClientProvider;

  private final Provider<ISynchronisationStateStore> synchronisationStateStoreProvider;

  private final Provider<Scheduler> schedulerProvider;

  /**
   * Constructing resolves nothing; the providers are only stored for later get() calls.
   */
  public TradeModule_ProvideNetworkTradeRepositoryFactory(
      TradeModule module,
      Provider<TradeNetworkClient> tradeNetworkClientProvider,
      Provider<ISynchronisationStateStore> synchronisationStateStoreProvider,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.tradeNetworkClientProvider = tradeNetworkClientProvider;
    this.synchronisationStateStoreProvider = synchronisationStateStoreProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AggregateDataSource<Trade> get() {
    // Arguments are evaluated left to right, so a failing client lookup stops the store and the
    // scheduler from being requested.
    return provideNetworkTradeRepository(module, tradeNetworkClientProvider.get(), synchronisationStateStoreProvider.get(), schedulerProvider.get());
  }

  public static TradeModule_ProvideNetworkTradeRepositoryFactory create(
      TradeModule module,
      Provider<TradeNetworkClient> tradeNetworkClientProvider,
      Provider<ISynchronisationStateStore> synchronisationStateStoreProvider,
      Provider<Scheduler> schedulerProvider) {
    return new TradeModule_ProvideNetworkTradeRepositoryFactory(module, tradeNetworkClientProvider, synchronisationStateStoreProvider, schedulerProvider);
  }

  public static AggregateDataSource<Trade> provideNetworkTradeRepository(
      TradeModule instance,
      TradeNetworkClient tradeNetworkClient,
      ISynchronisationStateStore synchronisationStateStore,
      Scheduler scheduler) {
    // A null result turns into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideNetworkTradeRepository(tradeNetworkClient, synchronisationStateStore, scheduler), 
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
