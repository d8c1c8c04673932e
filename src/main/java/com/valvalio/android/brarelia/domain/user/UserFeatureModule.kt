/*
 * Dagger module that builds the feature repository as a cache wrapped around the Retrofit-backed
 * remote repository.
 */
package com.valvalio.android.brarelia.domain.user

import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class UserFeatureModule {
    @Provides
    fun providesUserFeatureRepository(restAdapter: Retrofit): UserFeatureRepository {
        // A new remote and cached pair is built on each provision, since no scope is declared.
        val remoteRepository = UserFeatureRemoteRepository(restAdapter)
        return UserFeatureCachedRepository(remoteRepository)
    }
}
