/*
 * Builds InjectedUserSettingsRepository objects for Dagger from a UserSettingsNetworkClient, an
 * ORMLite Dao for UserSettings and an RxJava Scheduler. get() resolves the three providers in that
 * order and passes the values to newInstance, which calls the repository constructor.
 */
package com.valvalio.android.brarelia.domain.settings;

import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class InjectedUserSettingsRepository_Factory implements Factory<InjectedUserSettingsRepository> {
  private final Provider<UserSettingsNetworkClient> networkClientProvider;

  /**
   * ORMLite's Dao is typed by the entity and by its id type, so UserSettings rows are keyed by
   * Long values.
   */
  private final Provider<Dao<UserSettings, Long>> userSettingsDaoProvider;

  private final Provider<Scheduler> schedulerProvider;

  public InjectedUserSettingsRepository_Factory(
      Provider<UserSettingsNetworkClient> networkClientProvider,
      Provider<Dao<UserSettings, Long>> userSettingsDaoProvider,
      Provider<Scheduler> schedulerProvider) {
    this.networkClientProvider = networkClientProvider;
    this.userSettingsDaoProvider = userSettingsDaoProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public InjectedUserSettingsRepository get() {
    // Each call produces a separate repository object. This factory caches nothing, so any sharing
    // of the network client, Dao or scheduler comes from the providers.
    return newInstance(networkClientProvider.get(), userSettingsDaoProvider.get(), schedulerProvider.get());
  }

  public static InjectedUserSettingsRepository_Factory create(
      Provider<UserSettingsNetworkClient> networkClientProvider,
      Provider<Dao<UserSettings, Long>> userSettingsDaoProvider,
      Provider<Scheduler> schedulerProvider) {
    return new InjectedUserSettingsRepository_Factory(networkClientProvider, userSettingsDaoProvider, schedulerProvider);
  }

  public static InjectedUserSettingsRepository newInstance(
      UserSettingsNetworkClient networkClient, Dao<UserSettings, Long> userSettingsDao,
      Scheduler scheduler) {
    return new InjectedUserSettingsRepository(networkClient, userSettingsDao, scheduler);
  }
}
