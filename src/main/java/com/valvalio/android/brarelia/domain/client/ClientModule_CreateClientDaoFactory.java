/*
 * Supplies an ORMLite Dao for Client rows, keyed by Long ids, by asking ClientModule to build it
 * from a database helper. get() resolves the helper through its Provider and hands both the module
 * and the helper to the static createClientDao, which rejects a null result.
 */
package com.valvalio.android.brarelia.domain.client;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClientModule_CreateClientDaoFactory implements Factory<Dao<Client, Long>> {
  private final ClientModule module;

  private final Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider;

  public ClientModule_CreateClientDaoFactory(
      ClientModule module, Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public Dao<Client, Long> get() {
    // The helper is fetched here rather than in the constructor, so each get() asks the provider
    // again and calls the module again; this class keeps no Dao of its own.
    return createClientDao(module, databaseHelperProvider.get());
  }

  public static ClientModule_CreateClientDaoFactory create(
      ClientModule module, Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    return new ClientModule_CreateClientDaoFactory(module, databaseHelperProvider);
  }

  public static Dao<Client, Long> createClientDao(
      ClientModule instance, OrmLiteSqliteOpenHelper databaseHelper) {
    // If the module returns null, this throws a NullPointerException with the given message, so
    // the failure shows up here and not at a later use of the Dao.
    return Preconditions.checkNotNull(
        instance.createClientDao(databaseHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
