/*
 * Provides the synchronisation state store, backed by PreferenceStore, and the OrmLite open
 * helper; the helper receives the store bound here.
 */
package com.valvalio.android.dagger

import android.content.Context

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.valvalio.android.brarelia.domain.database.DatabaseHelper
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore
import com.valvalio.android.brarelia.domain.database.SynchronisationStateStore
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore

import dagger.Module
import dagger.Provides

@Module
class DatabaseModule {
  @Provides
  fun provideSynchronisationStateStore(preferenceStore: PreferenceStore): ISynchronisationStateStore {
    return SynchronisationStateStore(preferenceStore)
  }

  @Provides
  fun providesDatabaseHelper(
      context: Context,
      syncState: ISynchronisationStateStore): OrmLiteSqliteOpenHelper {
    // The method is unscoped, so each injection of OrmLiteSqliteOpenHelper builds a new
    // DatabaseHelper. For example, each Company DAO created in CompanyModule gets its own helper.
    return DatabaseHelper(context, syncState)
  }
}
