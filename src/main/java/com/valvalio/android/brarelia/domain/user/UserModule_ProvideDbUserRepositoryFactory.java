/*
 * Supplies the database-backed AggregateDataSource of User by passing a User Dao and a Scheduler,
 * each from its own Provider, to UserModule's provideDbUserRepository. Each get call reads both
 * providers and calls the module, whose result is null-checked.
 */
package com.valvalio.android.brarelia.domain.user;

import com.j256.ormlite.dao.Dao;
import com.valvalio.android.brarelia.data.AggregateDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class UserModule_ProvideDbUserRepositoryFactory
    implements Factory<AggregateDataSource<User>> {
  private final UserModule module;

  private final Provider<Dao<User, Long>> daoProvider;

  /**
   * Its value reaches the module as dbScheduler; which Scheduler that is depends only on the
   * Provider supplied to create or the constructor, since nothing here checks it.
   */
  private final Provider<Scheduler> schedulerProvider;

  public UserModule_ProvideDbUserRepositoryFactory(
      UserModule module,
      Provider<Dao<User, Long>> daoProvider,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AggregateDataSource<User> get() {
    return provideDbUserRepository(module, daoProvider.get(), schedulerProvider.get());
  }

  public static UserModule_ProvideDbUserRepositoryFactory create(
      UserModule module,
      Provider<Dao<User, Long>> daoProvider,
      Provider<Scheduler> schedulerProvider) {
    return new UserModule_ProvideDbUserRepositoryFactory(module, daoProvider, schedulerProvider);
  }

  public static AggregateDataSource<User> provideDbUserRepository(
      UserModule instance, Dao<User, Long> dao, Scheduler dbScheduler) {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideDbUserRepository(dao, dbScheduler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
