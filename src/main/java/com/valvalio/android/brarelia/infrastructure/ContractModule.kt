/*
 * Provides the contract feature's Dagger bindings: the Retrofit-generated
 * ContractNetworkClient.RetrofitDelegate, the ORMLite DAO for Contract, and a ContractRepository.
 * The repository is assembled from the scheduler, the network client, the DAO and the
 * synchronisation state store. None of the providers is scoped, so each injection receives a new
 * instance.
 */
package com.valvalio.android.brarelia.infrastructure

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore
import com.valvalio.android.brarelia.domain.settings.Contract
import com.valvalio.android.brarelia.domain.settings.ContractNetworkClient
import com.valvalio.android.brarelia.domain.settings.ContractRepository
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import retrofit2.Retrofit

@Module
class ContractModule {

    @Provides
    fun createContractNetworkClient(restAdapter: Retrofit): ContractNetworkClient.RetrofitDelegate =
        restAdapter.create(ContractNetworkClient.RetrofitDelegate::class.java)

    /**
     * The DAO comes from the same OrmLiteSqliteOpenHelper binding that UserModule uses for User,
     * so both entities are served by that helper.
     */
    @Provides
    fun createContractDao(databaseHelper: OrmLiteSqliteOpenHelper): Dao<Contract, Long> =
        databaseHelper.getDao(Contract::class.java)

    @Provides
    fun providesContractRepository(scheduler: Scheduler,
                                   networkClient: ContractNetworkClient,
                                   contractDao: Dao<Contract, Long>,
                                   syncStateStore: ISynchronisationStateStore): ContractRepository =
        ContractRepository(scheduler, networkClient, contractDao, syncStateStore)

}
