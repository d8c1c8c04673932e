/*
 * Produces an OrmLite Dao for Company rows with Long ids by passing the OrmLiteSqliteOpenHelper
 * from databaseHelperProvider to CompanyModule.createCompanyDao. The helper is fetched again on
 * every get(). The resulting Dao has the type that CompanyModule_ProvideDbCompanyDataSourceFactory
 * takes as input.
 */
package com.valvalio.android.dagger;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.valvalio.android.brarelia.domain.settings.Company;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CompanyModule_CreateCompanyDaoFactory implements Factory<Dao<Company, Long>> {
  private final CompanyModule module;

  private final Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider;

  public CompanyModule_CreateCompanyDaoFactory(CompanyModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public Dao<Company, Long> get() {
    return createCompanyDao(module, databaseHelperProvider.get());
  }

  public static CompanyModule_CreateCompanyDaoFactory create(CompanyModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    return new CompanyModule_CreateCompanyDaoFactory(module, databaseHelperProvider);
  }

  public static Dao<Company, Long> createCompanyDao(CompanyModule instance,
      OrmLiteSqliteOpenHelper helper) {
    // The module method receives the helper and must return a Dao. A null result throws
    // NullPointerException here instead of reaching the data source.
    return Preconditions.checkNotNull(instance.createCompanyDao(helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
