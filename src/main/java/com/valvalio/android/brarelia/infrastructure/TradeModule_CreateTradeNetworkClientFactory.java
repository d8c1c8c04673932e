/*
 * Supplies TradeNetworkClient to Dagger. Each get() reads a Retrofit instance from the stored
 * provider and hands it, with the module, to the static createTradeNetworkClient, which calls the
 * module's method and throws if the result is null. No client is cached in this class.
 */
package com.valvalio.android.brarelia.infrastructure;

import com.valvalio.android.brarelia.domain.settings.TradeNetworkClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * <p>This class contains factory for {@link TradeNetworkClient}.</p>
 */
public final class TradeModule_CreateTradeNetworkClientFactory implements Factory<TradeNetworkClient> {
  private final TradeModule module;

  private final Provider<Retrofit> restAdapterProvider;

  /**
   * Only keeps references; Retrofit is not requested until get().
   */
  public TradeModule_CreateTradeNetworkClientFactory(TradeModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public TradeNetworkClient get() {
    return createTradeNetworkClient(module, restAdapterProvider.get());
  }

  public static TradeModule_CreateTradeNetworkClientFactory create(TradeModule module,
      Provider<Retrofit> restAdapterProvider) {
    return new TradeModule_CreateTradeNetworkClientFactory(module, restAdapterProvider);
  }

  public static TradeNetworkClient createTradeNetworkClient(TradeModule instance,
      Retrofit restAdapter) {
    // A null client becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.createTradeNetworkClient(restAdapter), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
