/*
 * Builds the ContractRepository for Dagger from four dependencies: a Scheduler, a
 * ContractNetworkClient, the Contract DAO keyed by Long, and a synchronisation state store. get()
 * reads each provider and passes the results, with the module, to the static
 * providesContractRepository. That method calls the module method and refuses a null result. The
 * factory holds only providers, so each get() call resolves all four again and invokes the module
 * method again.
 */
package com.valvalio.android.brarelia.infrastructure;

import com.j256.ormlite.dao.Dao;
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore;
import com.valvalio.android.brarelia.domain.settings.Contract;
import com.valvalio.android.brarelia.domain.settings.ContractNetworkClient;
import com.valvalio.android.brarelia.domain.settings.ContractRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * <p>This class contains factory for {@link ContractRepository}.</p>
 */
public final class ContractModule_ProvidesContractRepositoryFactory implements Factory<ContractRepository> {
  private final ContractModule module;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<ContractNetworkClient> networkClientProvider;

  private final Provider<Dao<Contract, Long>> contractDaoProvider;

  private final Provider<ISynchronisationStateStore> syncStateStoreProvider;

  /**
   * Each provider is kept unresolved until get(), so constructing the factory resolves none of
   * these dependencies.
   */
  public ContractModule_ProvidesContractRepositoryFactory(
      ContractModule module,
      Provider<Scheduler> schedulerProvider,
      Provider<ContractNetworkClient> networkClientProvider,
      Provider<Dao<Contract, Long>> contractDaoProvider,
      Provider<ISynchronisationStateStore> syncStateStoreProvider) {
    this.module = module;
    this.schedulerProvider = schedulerProvider;
    this.networkClientProvider = networkClientProvider;
    this.contractDaoProvider = contractDaoProvider;
    this.syncStateStoreProvider = syncStateStoreProvider;
  }

  @Override
  public ContractRepository get() {
    // Java evaluates these arguments left to right. If a provider throws, the ones before it have
    // already been resolved, and the module method is never reached.
    return providesContractRepository(
        module, schedulerProvider.get(), networkClientProvider.get(), contractDaoProvider.get(), syncStateStoreProvider.get());
  }

  public static ContractModule_ProvidesContractRepositoryFactory create(ContractModule module,
      Provider<Scheduler> schedulerProvider,
      Provider<ContractNetworkClient> networkClientProvider,
      Provider<Dao<Contract, Long>> contractDaoProvider,
      Provider<ISynchronisationStateStore> syncStateStoreProvider) {
    return new ContractModule_ProvidesContractRepositoryFactory(module, schedulerProvider, networkClientProvider, contractDaoProvider, syncStateStoreProvider);
  }

  public static ContractRepository providesContractRepository(ContractModule instance,
      Scheduler scheduler,
      ContractNetworkClient networkClient,
      Dao<Contract, Long> contractDao,
      ISynchronisationStateStore synchronisationStateStore) {
    // Returning null from the module method becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesContractRepository(scheduler, networkClient, contractDao, synchronisationStateStore), 
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
