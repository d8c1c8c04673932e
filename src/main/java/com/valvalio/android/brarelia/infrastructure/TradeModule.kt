/*
 * Dagger module that wires the trade data stack. An ORMLite DAO and a Retrofit-backed network
 * client feed two AggregateDataSource<Trade> bindings: one named "network" and one unnamed
 * database source. The TradeRepository provider combines the two. Because both bindings share a
 * type, the qualifier is the only thing keeping them apart.
 */
package com.valvalio.android.brarelia.infrastructure

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.valvalio.android.brarelia.data.AggregateDataSource
import com.valvalio.android.brarelia.data.DatabaseCachedAggregateDataSource
import com.valvalio.android.brarelia.data.OrmliteAggregateDataSource
import com.valvalio.android.brarelia.data.RestAggregateDataSource
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore
import com.valvalio.android.brarelia.domain.repository.DataTradeRepository
import com.valvalio.android.brarelia.domain.repository.TradeRepository
import com.valvalio.android.brarelia.domain.settings.Trade
import com.valvalio.android.brarelia.domain.settings.TradeNetworkClient

import dagger.Module
import dagger.Provides

import io.reactivex.Scheduler

import javax.inject.Named

import retrofit2.Retrofit

@Module
class TradeModule {
    /**
     * DAO for Trade keyed by Long ids, obtained from the shared ORMLite helper; only
     * provideDbTradeRepository consumes it.
     */
    @Provides
    fun createTradeDao(databaseHelper: OrmLiteSqliteOpenHelper): Dao<Trade, Long> {
        return databaseHelper.getDao(Trade::class.java)
    }

    @Provides
    fun createTradeNetworkClient(restAdapter: Retrofit): TradeNetworkClient {
        return TradeNetworkClient(restAdapter)
    }

    @Provides
    fun provideTradeRepository(
        @Named("network") networkDataSource: AggregateDataSource<Trade>,
        dbDataSource: AggregateDataSource<Trade>): TradeRepository {
        // The unnamed argument is the ORMLite source and the named one is the REST source; both go
        // to the caching wrapper, database first.
        return DataTradeRepository(DatabaseCachedAggregateDataSource(
            dbDataSource,
            networkDataSource
        ))
    }

    /**
     * Named binding so it does not clash with the unnamed database source of the same type.
     */
    @Provides
    @Named("network")
    fun provideNetworkTradeRepository(
        tradeNetworkClient: TradeNetworkClient,
        synchronisationStateStore: ISynchronisationStateStore,
        scheduler: Scheduler): AggregateDataSource<Trade> {
        return RestAggregateDataSource(
            tradeNetworkClient, synchronisationStateStore, scheduler)
    }

    /**
     * Unnamed binding; it is what Dagger injects wherever AggregateDataSource<Trade> is requested
     * without a qualifier.
     */
    @Provides
    fun provideDbTradeRepository(dao: Dao<Trade, Long>, scheduler: Scheduler)
            : AggregateDataSource<Trade> {
        return OrmliteAggregateDataSource(dao, scheduler)
    }
}
