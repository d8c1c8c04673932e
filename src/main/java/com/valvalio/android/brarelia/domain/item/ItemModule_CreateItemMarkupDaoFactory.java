/*
 * Yields the ORMLite DAO for ItemMarkup records, keyed by Long, through
 * ItemModule.createItemMarkupDao. It is fed by the database helper provider. The instance path and
 * the static path share the same non-null rule.
 */
package com.valvalio.android.brarelia.domain.item;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ItemModule_CreateItemMarkupDaoFactory implements Factory<Dao<ItemMarkup, Long>> {
  private final ItemModule module;

  private final Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider;

  public ItemModule_CreateItemMarkupDaoFactory(ItemModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public Dao<ItemMarkup, Long> get() {
    // The database helper is requested only here, when the DAO is needed. A null return from the
    // module method stops with the message rather than passing on.
    return Preconditions.checkNotNull(module.createItemMarkupDao(databaseHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ItemModule_CreateItemMarkupDaoFactory create(ItemModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    return new ItemModule_CreateItemMarkupDaoFactory(module, databaseHelperProvider);
  }

  /**
   * Lets a caller that already has the module and database helper build the DAO directly, with the
   * same null rejection.
   */
  public static Dao<ItemMarkup, Long> createItemMarkupDao(ItemModule instance,
      OrmLiteSqliteOpenHelper databaseHelper) {
    return Preconditions.checkNotNull(instance.createItemMarkupDao(databaseHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
