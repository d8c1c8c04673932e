/*
 * Supplies UserRepository by handing a network data source and a database data source, both
 * AggregateDataSource of User, to UserModule's provideUserRepository. Each get call reads both
 * Providers and null-checks the module's result.
 */
package com.valvalio.android.brarelia.domain.user;

import com.valvalio.android.brarelia.data.AggregateDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class UserModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final UserModule module;

  /**
   * Both source providers share one type, so the compiler cannot catch them being swapped; the
   * network one must come first in the constructor and create.
   */
  private final Provider<AggregateDataSource<User>> networkDataSourceProvider;

  private final Provider<AggregateDataSource<User>> dbDataSourceProvider;

  public UserModule_ProvideUserRepositoryFactory(
      UserModule module,
      Provider<AggregateDataSource<User>> networkDataSourceProvider,
      Provider<AggregateDataSource<User>> dbDataSourceProvider) {
    this.module = module;
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.dbDataSourceProvider = dbDataSourceProvider;
  }

  @Override
  public UserRepository get() {
    // Network source first, database second, matching the module method's parameter order.
    return provideUserRepository(
        module, networkDataSourceProvider.get(), dbDataSourceProvider.get());
  }

  public static UserModule_ProvideUserRepositoryFactory create(
      UserModule module,
      Provider<AggregateDataSource<User>> networkDataSourceProvider,
      Provider<AggregateDataSource<User>> dbDataSourceProvider) {
    return new UserModule_ProvideUserRepositoryFactory(
        module, networkDataSourceProvider, dbDataSourceProvider);
  }

  public static UserRepository provideUserRepository(
      UserModule instance,
      AggregateDataSource<User> networkDataSource,
      AggregateDataSource<User> dbDataSource) {
    // A null repository from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideUserRepository(networkDataSource, dbDataSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
