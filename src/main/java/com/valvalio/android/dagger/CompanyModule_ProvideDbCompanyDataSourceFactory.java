/*
 * Produces the database-backed AggregateDataSource<Company> from the Company Dao and an RxJava
 * Scheduler by passing both to CompanyModule.provideDbCompanyDataSource. The static method hands
 * the scheduler to the module as its worker scheduler. Which Scheduler actually arrives is decided
 * by whatever provider the component supplies for schedulerProvider.
 */
package com.valvalio.android.dagger;

import com.j256.ormlite.dao.Dao;
import com.valvalio.android.brarelia.data.AggregateDataSource;
import com.valvalio.android.brarelia.domain.settings.Company;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class CompanyModule_ProvideDbCompanyDataSourceFactory implements Factory<AggregateDataSource<Company>> {
  private final CompanyModule module;

  private final Provider<Dao<Company, Long>> daoProvider;

  private final Provider<Scheduler> schedulerProvider;

  public CompanyModule_ProvideDbCompanyDataSourceFactory(CompanyModule module,
      Provider<Dao<Company, Long>> daoProvider, Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AggregateDataSource<Company> get() {
    // The Dao is resolved first and the scheduler second, on every call, with no caching in this
    // factory.
    return provideDbCompanyDataSource(module, daoProvider.get(), schedulerProvider.get());
  }

  public static CompanyModule_ProvideDbCompanyDataSourceFactory create(CompanyModule module,
      Provider<Dao<Company, Long>> daoProvider, Provider<Scheduler> schedulerProvider) {
    return new CompanyModule_ProvideDbCompanyDataSourceFactory(module, daoProvider, schedulerProvider);
  }

  public static AggregateDataSource<Company> provideDbCompanyDataSource(CompanyModule instance,
      Dao<Company, Long> dao, Scheduler workerScheduler) {
    // A null data source from the module throws NullPointerException instead of being returned.
    return Preconditions.checkNotNull(instance.provideDbCompanyDataSource(dao, workerScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
