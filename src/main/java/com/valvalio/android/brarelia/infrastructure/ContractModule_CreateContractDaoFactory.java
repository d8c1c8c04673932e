/*
 * Supplies the ORMLite DAO for Contract rows, keyed by Long, to Dagger. get() asks the stored
 * provider for the SQLite open helper and hands it, with the module, to the static
 * createContractDao. That method calls the module's own method and rejects a null result. Nothing
 * is cached here, so each get() call resolves the helper again and builds through the module
 * again.
 */
package com.valvalio.android.brarelia.infrastructure;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.valvalio.android.brarelia.domain.settings.Contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * <p>This class contains factory for {@link Dao<Contract, Long>}.</p>
 */
public final class ContractModule_CreateContractDaoFactory implements Factory<Dao<Contract, Long>> {
  private final ContractModule module;

  private final Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider;

  /**
   * Only stores the references; neither provider is queried until get() runs.
   */
  public ContractModule_CreateContractDaoFactory(
      ContractModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public Dao<Contract, Long> get() {
    return createContractDao(module, databaseHelperProvider.get());
  }

  public static ContractModule_CreateContractDaoFactory create(
      ContractModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    return new ContractModule_CreateContractDaoFactory(module, databaseHelperProvider);
  }

  public static Dao<Contract, Long> createContractDao(
      ContractModule instance,
      OrmLiteSqliteOpenHelper databaseHelper) {
    // A null from the module method raises a NullPointerException carrying this message, so null
    // never reaches an injection point.
    return Preconditions.checkNotNull(instance.createContractDao(databaseHelper), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
