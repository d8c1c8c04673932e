/*
 * Dagger module for client data access. It provides a ClientNetworkClient backed by a
 * Retrofit-generated RetrofitDelegate, and an ORMLite Dao for Client keyed by Long from the shared
 * database helper.
 */
package com.valvalio.android.brarelia.domain.client

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class ClientModule {

  @Provides fun createClientNetworkClient(restAdapter: Retrofit) =
          ClientNetworkClient(restAdapter.create(ClientNetworkClient.RetrofitDelegate::class.java))

  @Provides fun createClientDao(databaseHelper: OrmLiteSqliteOpenHelper): Dao<Client, Long> = databaseHelper.getDao(Client::class.java)
}
