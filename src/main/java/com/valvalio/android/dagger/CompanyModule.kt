/*
 * Wires the company repository from two AggregateDataSource<Company> bindings that are told apart
 * by @Named qualifiers. The network source combines a Retrofit-backed CompanyNetworkClient with
 * the synchronisation state store and a Scheduler. The database source is built on an OrmLite DAO.
 * DatabaseCachedAggregateDataSource combines the two, and CompanyRepositoryImpl wraps the result.
 * Social links get their own cached-over-remote repository from the same Retrofit instance.
 * Retrofit, the open helper, the state store and the Scheduler must be bound by other modules in
 * the graph.
 */
package com.valvalio.android.dagger

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.valvalio.android.brarelia.data.AggregateDataSource
import com.valvalio.android.brarelia.data.DatabaseCachedAggregateDataSource
import com.valvalio.android.brarelia.data.RestAggregateDataSource
import com.valvalio.android.brarelia.data.SingleValueOrmliteAggregateDataSource
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore
import com.valvalio.android.brarelia.domain.settings.Company
import com.valvalio.android.brarelia.domain.settings.CompanyRepository
import com.valvalio.android.brarelia.domain.sociallinks.SocialLinksCachedRepository
import com.valvalio.android.brarelia.domain.sociallinks.SocialLinksRemoteRepository
import com.valvalio.android.brarelia.domain.sociallinks.SocialLinksRepository
import com.valvalio.android.brarelia.infrastructure.CompanyRepositoryImpl
import com.valvalio.data.remote.domain.settings.CompanyNetworkClient

import dagger.Module
import dagger.Provides

import io.reactivex.Scheduler

import javax.inject.Named

import retrofit2.Retrofit

@Module
class CompanyModule {
  @Provides
  fun provideCompanyRepository(
      @Named("network") networkDataSource: AggregateDataSource<Company>,
      @Named("database") dbDataSource: AggregateDataSource<Company>): CompanyRepository {
    // Argument order matters: the database source goes first and the network source second.
    // Swapping them would still compile, because both have the same type.
    val cachedDataSource = DatabaseCachedAggregateDataSource<Company>(dbDataSource, networkDataSource)
    return CompanyRepositoryImpl(cachedDataSource)
  }

  @Provides
  fun provideSocialLinkRepository(restAdapter: Retrofit): SocialLinksRepository {
    return SocialLinksCachedRepository(SocialLinksRemoteRepository(restAdapter))
  }

  @Provides
  fun createCompanyDao(databaseHelper: OrmLiteSqliteOpenHelper): Dao<Company, Long> {
    // getDao infers its return type, so the Long key type is asserted here rather than checked. It
    // must match the id type OrmLite finds on Company.
    return databaseHelper.getDao(Company::class.java)
  }

  @Provides
  fun createCompanyNetworkClient(restAdapter: Retrofit): CompanyNetworkClient {
    // Retrofit generates the implementation of the RetrofitDelegate interface, and
    // CompanyNetworkClient then wraps it.
    return CompanyNetworkClient(restAdapter.create(CompanyNetworkClient.RetrofitDelegate::class.java))
  }

  @Provides
  @Named("network")
  fun provideNetworkCompanyDataSource(companyNetworkClient: CompanyNetworkClient,
                                      synchronisationStateStore: ISynchronisationStateStore,
                                      scheduler: Scheduler): AggregateDataSource<Company> {
    // Without the @Named qualifier, Dagger could not tell this binding from the database one,
    // since both provide AggregateDataSource<Company>.
    return RestAggregateDataSource<Company>(companyNetworkClient, synchronisationStateStore, scheduler)
  }

  @Provides
  @Named("database")
  fun provideDbCompanyDataSource(dao: Dao<Company, Long>,
                                 scheduler: Scheduler): AggregateDataSource<Company> {
    // Reads through the Company DAO provided above, using the injected scheduler.
    return SingleValueOrmliteAggregateDataSource<Company>(dao, scheduler)
  }
}
