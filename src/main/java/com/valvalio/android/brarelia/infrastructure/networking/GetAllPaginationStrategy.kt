/*
 * Walks a table's paginated listing page by page from the sync store's current token and emits one
 * combined list. Each page updates the stored token, then stops, restarts after a schema change,
 * or recurses for the next page.
 */
package com.valvalio.android.brarelia.infrastructure.networking

import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore

import io.reactivex.Observable
import io.reactivex.Single

class GetAllPaginationStrategy(
        val tableName: String,
        val syncStateStore: ISynchronisationStateStore
) {
    fun <T : Any> getPaginatedData(
            fetchPage: (String) -> Single<ResourceListEnvelope<T>>
    ): Observable<List<T>> =
            fetchPage(syncStateStore.currentMostRecentlySentToken(tableName))
                    .toObservable()
                    .concatMap { envelope ->
                        val resources = envelope.resources
                        val paginationMetadata = envelope.paginationMetadata

                        val currentSchemaVersion = paginationMetadata?.schemaVersion ?: ""

                        val mostRecentlySeen = envelope.paginationMetadata?.mostRecentlySentToken

                        // Only a non-null, non-empty token is saved; otherwise the stored token
                        // stays as it was.
                        if (mostRecentlySeen != null && mostRecentlySeen != "") {
                            syncStateStore.setMostRecentlySeenToken(
                                    tableName,
                                    mostRecentlySentToken = mostRecentlySeen
                            )
                        }

                        // Unpaginated or metadata-less responses end the walk with just this page.
                        if (paginationMetadata?.isListPaginated != true) {
                            Observable.just(resources)
                        } else if (currentSchemaVersion != syncStateStore.currentResourceSchemaVersion(tableName)) {
                            // Schema changed, e.g. stored "3" but the page says "4": this page's
                            // resources are dropped, the token is cleared, "4" is saved, and
                            // fetching restarts from currentMostRecentlySentToken.
                            syncStateStore.clearMostRecentlySentToken(
                                    tableName
                            )

                            syncStateStore.setResourceSchemaVersion(
                                    tableName,
                                    schemaVersion = currentSchemaVersion
                            )

                            getPaginatedData(fetchPage)
                        } else if (paginationMetadata.hasMorePages) {
                            // Recursion yields the remaining pages as one list, so pages A then B
                            // emit A + B in page order.
                            getPaginatedData(fetchPage).map { resources + it }
                        } else {
                            Observable.just(resources)
                        }
                    }
}
