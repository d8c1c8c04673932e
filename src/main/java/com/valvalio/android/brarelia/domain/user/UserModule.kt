/*
 * Wires the user feature into Dagger: a Retrofit-backed UserNetworkClient and an ORMLite DAO feed
 * two AggregateDataSource<User> bindings, one REST-based and one database-based. The repository
 * then combines those two bindings through DatabaseCachedAggregateDataSource. None of the
 * providers is scoped, so Dagger calls each one again for every injection.
 */
package com.valvalio.android.brarelia.domain.user

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.valvalio.android.brarelia.data.AggregateDataSource
import com.valvalio.android.brarelia.data.DatabaseCachedAggregateDataSource
import com.valvalio.android.brarelia.data.RestAggregateDataSource
import com.valvalio.android.brarelia.data.SingleValueOrmliteAggregateDataSource
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import javax.inject.Named
import retrofit2.Retrofit

@Module
class UserModule {

    @Provides
    fun createUserDao(databaseHelper: OrmLiteSqliteOpenHelper): Dao<User, Long> = databaseHelper.getDao(User::class.java)

    @Provides
    fun createUserNetworkClient(restAdapter: Retrofit): UserNetworkClient =
            UserNetworkClient(restAdapter.create(UserNetworkClient.RetrofitDelegate::class.java))

    @Provides
    fun provideUserRepository(@Named("network") networkDataSource: AggregateDataSource<User>,
                              dbDataSource: AggregateDataSource<User>): UserRepository =
            UserRepositoryImpl(DatabaseCachedAggregateDataSource(dbDataSource, networkDataSource))

    @Provides
    @Named("network")
    fun provideNetworkUserRepository(userNetworkClient: UserNetworkClient,
                                     synchronisationStateStore: ISynchronisationStateStore,
                                     scheduler: Scheduler): AggregateDataSource<User> =
                RestAggregateDataSource(userNetworkClient,
                        synchronisationStateStore,
                        scheduler)

    /**
     * This binding is unqualified, so it is the one injected wherever AggregateDataSource<User> is
     * requested without a name.
     */
    @Provides
    fun provideDbUserRepository(dao: Dao<User, Long>, scheduler: Scheduler): AggregateDataSource<User> =
            SingleValueOrmliteAggregateDataSource(dao, scheduler)


}
