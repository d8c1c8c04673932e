/*
 * Supplies the network-backed AggregateDataSource of User from UserModule's
 * provideNetworkUserRepository, given a UserNetworkClient, a synchronisation state store and a
 * Scheduler. The module is held for the factory's lifetime; the three Providers are each queried
 * once per get call, in the order of the module method's parameters, and the result is
 * null-checked before it is returned.
 */
package com.valvalio.android.brarelia.domain.user;

import com.valvalio.android.brarelia.data.AggregateDataSource;
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class UserModule_ProvideNetworkUserRepositoryFactory
    implements Factory<AggregateDataSource<User>> {
  private final UserModule module;

  private final Provider<UserNetworkClient> userNetworkClientProvider;

  private final Provider<ISynchronisationStateStore> synchronisationStateStoreProvider;

  /**
   * Passed to the module as httpScheduler; its type matches the database factory's scheduler, so
   * only the Provider wired in at create decides which Scheduler is used.
   */
  private final Provider<Scheduler> schedulerProvider;

  public UserModule_ProvideNetworkUserRepositoryFactory(
      UserModule module,
      Provider<UserNetworkClient> userNetworkClientProvider,
      Provider<ISynchronisationStateStore> synchronisationStateStoreProvider,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.userNetworkClientProvider = userNetworkClientProvider;
    this.synchronisationStateStoreProvider = synchronisationStateStoreProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AggregateDataSource<User> get() {
    // Every get call reads all three providers again, so a new network client or store reaches the
    // module each time unless those providers reuse instances.
    return provideNetworkUserRepository(
        module,
        userNetworkClientProvider.get(),
        synchronisationStateStoreProvider.get(),
        schedulerProvider.get());
  }

  public static UserModule_ProvideNetworkUserRepositoryFactory create(
      UserModule module,
      Provider<UserNetworkClient> userNetworkClientProvider,
      Provider<ISynchronisationStateStore> synchronisationStateStoreProvider,
      Provider<Scheduler> schedulerProvider) {
    return new UserModule_ProvideNetworkUserRepositoryFactory(
        module, userNetworkClientProvider, synchronisationStateStoreProvider, schedulerProvider);
  }

  public static AggregateDataSource<User> provideNetworkUserRepository(
      UserModule instance,
      UserNetworkClient userNetworkClient,
      ISynchronisationStateStore synchronisationStateStore,
      Scheduler httpScheduler) {
    return Preconditions.checkNotNull(
        instance.provideNetworkUserRepository(
            userNetworkClient, synchronisationStateStore, httpScheduler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
