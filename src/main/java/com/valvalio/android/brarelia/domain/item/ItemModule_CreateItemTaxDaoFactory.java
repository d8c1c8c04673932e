/*
 * Returns the ORMLite DAO for ItemTax rows, keyed by Long, by giving the database helper to
 * ItemModule.createItemTaxDao. The provider-backed get() and the static method reach the same
 * module call and the same null check.
 */
package com.valvalio.android.brarelia.domain.item;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ItemModule_CreateItemTaxDaoFactory implements Factory<Dao<ItemTax, Long>> {
  private final ItemModule module;

  private final Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider;

  public ItemModule_CreateItemTaxDaoFactory(ItemModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public Dao<ItemTax, Long> get() {
    // Nothing is cached here. Each call asks for the helper again and invokes the module anew, and
    // a null result throws with the message.
    return Preconditions.checkNotNull(module.createItemTaxDao(databaseHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ItemModule_CreateItemTaxDaoFactory create(ItemModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    return new ItemModule_CreateItemTaxDaoFactory(module, databaseHelperProvider);
  }

  /**
   * Direct form for callers that already hold both the module and the database helper.
   */
  public static Dao<ItemTax, Long> createItemTaxDao(ItemModule instance,
      OrmLiteSqliteOpenHelper databaseHelper) {
    return Preconditions.checkNotNull(instance.createItemTaxDao(databaseHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
