/*
 * Supplies the ORMLite Dao for User rows keyed by Long ids, by handing a database helper from its
 * Provider to UserModule's createUserDao. Each get call re-reads the helper and calls the module
 * again; any reuse of a Dao is left to the module method.
 */
package com.valvalio.android.brarelia.domain.user;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class UserModule_CreateUserDaoFactory implements Factory<Dao<User, Long>> {
  private final UserModule module;

  private final Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider;

  public UserModule_CreateUserDaoFactory(
      UserModule module, Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public Dao<User, Long> get() {
    return createUserDao(module, databaseHelperProvider.get());
  }

  public static UserModule_CreateUserDaoFactory create(
      UserModule module, Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    return new UserModule_CreateUserDaoFactory(module, databaseHelperProvider);
  }

  public static Dao<User, Long> createUserDao(
      UserModule instance, OrmLiteSqliteOpenHelper databaseHelper) {
    // A null Dao from the module fails here with a NullPointerException rather than later at first
    // use.
    return Preconditions.checkNotNull(
        instance.createUserDao(databaseHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
