/*
 * Obtains the ORMLite DAO for Item rows, keyed by Long, by handing the database helper to
 * ItemModule.createItemDao. The helper comes from a provider in get(), or from the caller in the
 * static variant. Either way, a null DAO is rejected.
 */
package com.valvalio.android.brarelia.domain.item;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ItemModule_CreateItemDaoFactory implements Factory<Dao<Item, Long>> {
  private final ItemModule module;

  private final Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider;

  public ItemModule_CreateItemDaoFactory(ItemModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public Dao<Item, Long> get() {
    // The helper is fetched at call time. If the module returns null, this throws with the message
    // instead of handing an unusable DAO onward.
    return Preconditions.checkNotNull(module.createItemDao(databaseHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ItemModule_CreateItemDaoFactory create(ItemModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    return new ItemModule_CreateItemDaoFactory(module, databaseHelperProvider);
  }

  /**
   * Same module call and null check as get(), for callers holding the module and helper
   * themselves.
   */
  public static Dao<Item, Long> createItemDao(ItemModule instance,
      OrmLiteSqliteOpenHelper databaseHelper) {
    return Preconditions.checkNotNull(instance.createItemDao(databaseHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
