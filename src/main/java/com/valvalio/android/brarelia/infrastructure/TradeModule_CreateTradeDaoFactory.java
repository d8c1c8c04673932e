/*
 * Supplies the ORMLite DAO for Trade rows, keyed by Long, to Dagger. get() fetches the SQLite open
 * helper from the stored provider and passes it, with the TradeModule, to the static
 * createTradeDao, which calls the module's method and throws on null. No DAO is kept here, so each
 * get() goes back to the helper provider and the module.
 */
package com.valvalio.android.brarelia.infrastructure;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.valvalio.android.brarelia.domain.settings.Trade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * <p>This class contains factory for {@link Dao<Trade, Long>}.</p>
 */
public final class TradeModule_CreateTradeDaoFactory implements Factory<Dao<Trade, Long>> {
  private final TradeModule module;

  private final Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider;

  public TradeModule_CreateTradeDaoFactory(
      TradeModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public Dao<Trade, Long> get() {
    return createTradeDao(module, databaseHelperProvider.get());
  }

  public static TradeModule_CreateTradeDaoFactory create(
      TradeModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    return new TradeModule_CreateTradeDaoFactory(module, databaseHelperProvider);
  }

  public static Dao<Trade, Long> createTradeDao(
      TradeModule instance,
      OrmLiteSqliteOpenHelper databaseHelper) {
    // A null DAO from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createTradeDao(databaseHelper), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
