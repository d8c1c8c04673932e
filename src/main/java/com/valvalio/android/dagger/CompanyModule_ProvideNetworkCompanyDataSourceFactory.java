/*
 * Produces the network-backed AggregateDataSource<Company> by combining three inputs and passing
 * them to CompanyModule.provideNetworkCompanyDataSource: the CompanyNetworkClient, an
 * ISynchronisationStateStore and a worker Scheduler. The result has the same
 * AggregateDataSource<Company> type as the db source factory's output. The two can be told apart
 * only by which provider slot they are wired into. The factory keeps no state beyond the module
 * and the three providers.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.data.AggregateDataSource;
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore;
import com.valvalio.android.brarelia.domain.settings.Company;
import com.valvalio.data.remote.domain.settings.CompanyNetworkClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class CompanyModule_ProvideNetworkCompanyDataSourceFactory implements Factory<AggregateDataSource<Company>> {
  private final CompanyModule module;

  private final Provider<CompanyNetworkClient> companyNetworkClientProvider;

  /**
   * The sync state store is only passed through to the module; this factory never reads from it.
   */
  private final Provider<ISynchronisationStateStore> synchronisationStateStoreProvider;

  private final Provider<Scheduler> schedulerProvider;

  public CompanyModule_ProvideNetworkCompanyDataSourceFactory(CompanyModule module,
      Provider<CompanyNetworkClient> companyNetworkClientProvider,
      Provider<ISynchronisationStateStore> synchronisationStateStoreProvider,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.companyNetworkClientProvider = companyNetworkClientProvider;
    this.synchronisationStateStoreProvider = synchronisationStateStoreProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AggregateDataSource<Company> get() {
    // Arguments are evaluated left to right, so the client is resolved first, then the store, then
    // the scheduler. If one of these throws, the later providers are not touched. All three are
    // resolved again on every call.
    return provideNetworkCompanyDataSource(module, companyNetworkClientProvider.get(), synchronisationStateStoreProvider.get(), schedulerProvider.get());
  }

  public static CompanyModule_ProvideNetworkCompanyDataSourceFactory create(CompanyModule module,
      Provider<CompanyNetworkClient> companyNetworkClientProvider,
      Provider<ISynchronisationStateStore> synchronisationStateStoreProvider,
      Provider<Scheduler> schedulerProvider) {
    return new CompanyModule_ProvideNetworkCompanyDataSourceFactory(module, companyNetworkClientProvider, synchronisationStateStoreProvider, schedulerProvider);
  }

  public static AggregateDataSource<Company> provideNetworkCompanyDataSource(CompanyModule instance,
      CompanyNetworkClient networkClient, ISynchronisationStateStore syncStateStore,
      Scheduler workerScheduler) {
    // A null data source from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideNetworkCompanyDataSource(networkClient, syncStateStore, workerScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
