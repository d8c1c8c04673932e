/*
 * Assembles a CompanyRepository from two AggregateDataSource<Company> values, one named network
 * and one named db, by passing both to CompanyModule.provideCompanyRepository. Both providers have
 * the same type, so only their position in the constructor, create() and the static method keeps
 * them apart. Swapping them still compiles but hands the module each source in the other's role.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.data.AggregateDataSource;
import com.valvalio.android.brarelia.domain.settings.Company;
import com.valvalio.android.brarelia.domain.settings.CompanyRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CompanyModule_ProvideCompanyRepositoryFactory implements Factory<CompanyRepository> {
  private final CompanyModule module;

  private final Provider<AggregateDataSource<Company>> networkDataSourceProvider;

  private final Provider<AggregateDataSource<Company>> dbDataSourceProvider;

  public CompanyModule_ProvideCompanyRepositoryFactory(CompanyModule module,
      Provider<AggregateDataSource<Company>> networkDataSourceProvider,
      Provider<AggregateDataSource<Company>> dbDataSourceProvider) {
    this.module = module;
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.dbDataSourceProvider = dbDataSourceProvider;
  }

  @Override
  public CompanyRepository get() {
    // The network source is resolved before the db source. Both providers are resolved again on
    // every call, so an unwrapped factory rebuilds the chain beneath them each time.
    return provideCompanyRepository(module, networkDataSourceProvider.get(), dbDataSourceProvider.get());
  }

  public static CompanyModule_ProvideCompanyRepositoryFactory create(CompanyModule module,
      Provider<AggregateDataSource<Company>> networkDataSourceProvider,
      Provider<AggregateDataSource<Company>> dbDataSourceProvider) {
    return new CompanyModule_ProvideCompanyRepositoryFactory(module, networkDataSourceProvider, dbDataSourceProvider);
  }

  public static CompanyRepository provideCompanyRepository(CompanyModule instance,
      AggregateDataSource<Company> networkDataSource, AggregateDataSource<Company> dbDataSource) {
    // A null repository from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideCompanyRepository(networkDataSource, dbDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
