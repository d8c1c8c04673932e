/*
 * Creates an OrmLite Dao for UserSettings rows keyed by Long ids through
 * SettingsModule.createUserSettingsDao. get() resolves the database helper and passes it to the
 * static method, which rejects a null Dao.
 */
package com.valvalio.android.dagger;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.valvalio.android.brarelia.domain.settings.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_CreateUserSettingsDaoFactory
    implements Factory<Dao<UserSettings, Long>> {
  private final SettingsModule module;

  /**
   * The OrmLiteSqliteOpenHelper is resolved on every get(); the module method receives that helper
   * to produce the Dao.
   */
  private final Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider;

  public SettingsModule_CreateUserSettingsDaoFactory(
      SettingsModule module, Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public Dao<UserSettings, Long> get() {
    // Each call makes a new module call with the helper current at that moment; nothing is cached
    // here.
    return createUserSettingsDao(module, databaseHelperProvider.get());
  }

  public static SettingsModule_CreateUserSettingsDaoFactory create(
      SettingsModule module, Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    return new SettingsModule_CreateUserSettingsDaoFactory(module, databaseHelperProvider);
  }

  public static Dao<UserSettings, Long> createUserSettingsDao(
      SettingsModule instance, OrmLiteSqliteOpenHelper databaseHelper) {
    // A null Dao from the module raises NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.createUserSettingsDao(databaseHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
