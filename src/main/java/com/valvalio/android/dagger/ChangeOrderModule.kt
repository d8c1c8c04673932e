/*
 * Provides the change order repository as a cached repository layered over a remote one that uses
 * Retrofit.
 */
package com.valvalio.android.dagger

import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderCachedRepository
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderRemoteRepository
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderRepository

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
class ChangeOrderModule {
  @Provides
  fun provideChangeOrderRepository(restAdapter: Retrofit): ChangeOrderRepository {
    // The method is unscoped, so each injection builds a new remote and cached pair around the
    // shared Retrofit instance.
    return ChangeOrderCachedRepository(ChangeOrderRemoteRepository(restAdapter))
  }
}
