/*
 * Provides the document detail repository as a remote repository over the injected Retrofit
 * instance, with no caching layer.
 */
package com.valvalio.android.dagger

import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRemoteRepository
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
class DocumentDetailModule {
  @Provides
  fun providesDocumentDetailRepository(restAdapter: Retrofit): DocumentDetailRepository {
    return DocumentDetailRemoteRepository(restAdapter)
  }
}
