/*
 * Yields the ORMLite DAO for Markup rows, keyed by Long, via ItemModule.createMarkupDao and an
 * OrmLiteSqliteOpenHelper. The helper comes from the stored provider in get(), or from the caller
 * in the static method.
 */
package com.valvalio.android.brarelia.domain.item;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ItemModule_CreateMarkupDaoFactory implements Factory<Dao<Markup, Long>> {
  private final ItemModule module;

  private final Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider;

  public ItemModule_CreateMarkupDaoFactory(ItemModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public Dao<Markup, Long> get() {
    // The database helper is obtained at call time. If the module hands back null, the call throws
    // with the message instead of returning.
    return Preconditions.checkNotNull(module.createMarkupDao(databaseHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ItemModule_CreateMarkupDaoFactory create(ItemModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    return new ItemModule_CreateMarkupDaoFactory(module, databaseHelperProvider);
  }

  /**
   * Same module call and null check, for code that already has the module instance and the helper.
   */
  public static Dao<Markup, Long> createMarkupDao(ItemModule instance,
      OrmLiteSqliteOpenHelper databaseHelper) {
    return Preconditions.checkNotNull(instance.createMarkupDao(databaseHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
