/*
 * Returns the ORMLite DAO for Tax rows, keyed by Long, by passing the database helper to
 * ItemModule.createTaxDao. Both access paths end in the same check that the DAO is non-null.
 */
package com.valvalio.android.brarelia.domain.item;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ItemModule_CreateTaxDaoFactory implements Factory<Dao<Tax, Long>> {
  private final ItemModule module;

  private final Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider;

  public ItemModule_CreateTaxDaoFactory(ItemModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public Dao<Tax, Long> get() {
    // Nothing is stored between calls. The helper is requested and the module invoked each time,
    // and a null DAO throws with the message.
    return Preconditions.checkNotNull(module.createTaxDao(databaseHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ItemModule_CreateTaxDaoFactory create(ItemModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    return new ItemModule_CreateTaxDaoFactory(module, databaseHelperProvider);
  }

  /**
   * For callers holding the module and helper already, this produces the DAO without going through
   * a provider.
   */
  public static Dao<Tax, Long> createTaxDao(ItemModule instance,
      OrmLiteSqliteOpenHelper databaseHelper) {
    return Preconditions.checkNotNull(instance.createTaxDao(databaseHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
