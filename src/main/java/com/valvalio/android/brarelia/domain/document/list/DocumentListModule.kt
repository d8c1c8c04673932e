/*
 * Dagger module providing the document list repository as the remote repository wrapped in
 * DocumentListCachedRepository.
 */
package com.valvalio.android.brarelia.domain.document.list

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
class DocumentListModule {
    @Provides
    fun createDocumentListRepository(restAdapter: Retrofit): DocumentListRepository {
        val remoteRepo = DocumentListRemoteRepository(restAdapter)
        return DocumentListCachedRepository(remoteRepo)
    }
}
