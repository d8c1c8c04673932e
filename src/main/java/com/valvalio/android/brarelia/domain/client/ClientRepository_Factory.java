/*
 * Builds a ClientRepository from four dependencies: an RxJava Scheduler, the client network
 * client, the Client Dao and a synchronisation state store. get() pulls one value from each
 * provider and passes them in constructor order to newInstance, which calls the ClientRepository
 * constructor directly. No module method or null check is involved.
 */
package com.valvalio.android.brarelia.domain.client;

import com.j256.ormlite.dao.Dao;
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ClientRepository_Factory implements Factory<ClientRepository> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<ClientNetworkClient> networkClientProvider;

  private final Provider<Dao<Client, Long>> clientDaoProvider;

  private final Provider<ISynchronisationStateStore> syncStateStoreProvider;

  /**
   * The four providers are only stored here. None is resolved until get() runs, so creating this
   * factory touches neither the database nor the network.
   */
  public ClientRepository_Factory(
      Provider<Scheduler> schedulerProvider,
      Provider<ClientNetworkClient> networkClientProvider,
      Provider<Dao<Client, Long>> clientDaoProvider,
      Provider<ISynchronisationStateStore> syncStateStoreProvider) {
    this.schedulerProvider = schedulerProvider;
    this.networkClientProvider = networkClientProvider;
    this.clientDaoProvider = clientDaoProvider;
    this.syncStateStoreProvider = syncStateStoreProvider;
  }

  @Override
  public ClientRepository get() {
    // Java evaluates these arguments left to right, so the scheduler is obtained first and the
    // sync state store last. If one provider throws, the later ones are never called and no
    // repository is built.
    return newInstance(
        schedulerProvider.get(),
        networkClientProvider.get(),
        clientDaoProvider.get(),
        syncStateStoreProvider.get());
  }

  public static ClientRepository_Factory create(
      Provider<Scheduler> schedulerProvider,
      Provider<ClientNetworkClient> networkClientProvider,
      Provider<Dao<Client, Long>> clientDaoProvider,
      Provider<ISynchronisationStateStore> syncStateStoreProvider) {
    return new ClientRepository_Factory(
        schedulerProvider, networkClientProvider, clientDaoProvider, syncStateStoreProvider);
  }

  public static ClientRepository newInstance(
      Scheduler scheduler,
      ClientNetworkClient networkClient,
      Dao<Client, Long> clientDao,
      ISynchronisationStateStore syncStateStore) {
    return new ClientRepository(scheduler, networkClient, clientDao, syncStateStore);
  }
}
