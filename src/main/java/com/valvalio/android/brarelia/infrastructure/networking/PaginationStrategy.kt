/*
 * Imports a table's paginated listing page by page, passing each page to commitPage as it arrives
 * instead of collecting the pages. Each envelope updates the stored token and is committed; the
 * Single then ends with Unit, restarts after a schema change, or recurses for the next page.
 */
package com.valvalio.android.brarelia.infrastructure.networking

import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore

import io.reactivex.Single

class PaginationStrategy {
    fun <T : Any> importPaginatedData(
            fetchPage: (String) -> Single<ResourceListEnvelope<T>>,
            commitPage: (List<T>) -> Unit,
            tableName: String,
            syncStateStore: ISynchronisationStateStore
    ): Single<Unit> =
            fetchPage(syncStateStore.currentMostRecentlySentToken(tableName))
                    .flatMap { envelope ->
                        // Deserialized responses may still carry a null list
                        val resources = envelope.resources ?: emptyList()
                        val paginationMetadata = envelope.paginationMetadata

                        val currentSchemaVersion = paginationMetadata?.schemaVersion ?: ""

                        val mostRecentlySeen = envelope.paginationMetadata?.mostRecentlySentToken
                        // Only a non-null, non-empty token is stored; an absent one leaves the
                        // previous token in place.
                        if (mostRecentlySeen != null && mostRecentlySeen != "") {
                            syncStateStore.setMostRecentlySeenToken(
                                    tableName,
                                    mostRecentlySentToken = mostRecentlySeen
                            )
                        }

                        // Committed before the schema check, so a page whose schema version
                        // changed is still written even though the walk then restarts from the
                        // cleared token.
                        commitPage(resources)

                        if (paginationMetadata?.isListPaginated != true) {
                            Single.just(Unit)
                        } else if (currentSchemaVersion != syncStateStore.currentResourceSchemaVersion(tableName)) {
                            syncStateStore.clearMostRecentlySentToken(
                                    tableName
                            )

                            syncStateStore.setResourceSchemaVersion(
                                    tableName,
                                    schemaVersion = currentSchemaVersion
                            )

                            // Example: stored version "3" and the page reports "4", so the token
                            // is cleared, "4" is saved, and this call fetches again; a missing
                            // version is compared as "".
                            importPaginatedData(
                                    fetchPage,
                                    commitPage,
                                    tableName = tableName,
                                    syncStateStore = syncStateStore
                            )
                        } else if (paginationMetadata.hasMorePages) {
                            // Each recursive call rereads currentMostRecentlySentToken, so the
                            // next request uses whatever the store now returns.
                            importPaginatedData(
                                    fetchPage,
                                    commitPage,
                                    tableName = tableName,
                                    syncStateStore = syncStateStore
                            )
                        } else {
                            Single.just(Unit)
                        }
                    }
}
