/*
 * Declares synchronisation state kept per resource string: key names, the most recently sent
 * token, the schema version, and resetAllPaginationState, which DatabaseHelper calls whenever it
 * drops tables.
 */
package com.valvalio.android.brarelia.domain.database

interface ISynchronisationStateStore {
    fun resetAllPaginationState()
    fun mostRecentlySentKey(resource: String): String

    fun currentMostRecentlySentToken(resource: String): String
    fun setMostRecentlySeenToken(resource: String, mostRecentlySentToken: String)
    fun clearMostRecentlySentToken(resource: String)

    fun resourceSchemaVersionKey(resource: String): String
    fun currentResourceSchemaVersion(resource: String): String
    fun setResourceSchemaVersion(resource: String, schemaVersion: String)
}
