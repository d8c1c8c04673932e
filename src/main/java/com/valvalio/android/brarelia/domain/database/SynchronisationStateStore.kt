/*
 * Persists per-resource synchronisation state in a preference store: a most-recently-sent token
 * and a schema version, each kept under a key made of a fixed prefix plus the resource name. Reads
 * fall back to an empty string when nothing is stored.
 */
package com.valvalio.android.brarelia.domain.database

import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore

class SynchronisationStateStore(private val preferences: PreferenceStore) :
  ISynchronisationStateStore {

  override fun currentMostRecentlySentToken(resource: String): String {
    return preferences.getString(mostRecentlySentKey(resource), "")!!
  }

  /**
   * Writes to the same key that currentMostRecentlySentToken reads and clearMostRecentlySentToken
   * removes.
   */
  override fun setMostRecentlySeenToken(resource: String, value: String) {
    preferences.setString(mostRecentlySentKey(resource), value)
  }

  override fun clearMostRecentlySentToken(resource: String) {
    preferences.removeStoredValue(mostRecentlySentKey(resource))
  }

  override fun currentResourceSchemaVersion(resource: String): String {
    return preferences.getString(resourceSchemaVersionKey(resource), "")!!
  }

  override fun setResourceSchemaVersion(resource: String, value: String) {
    preferences.setString(resourceSchemaVersionKey(resource), value)
  }

  override fun resetAllPaginationState() {
    // Removes every stored key whose name contains the sent-token prefix, clearing tokens for all
    // resources at once; schema version keys are left alone.
    getPaginationTokens().forEach { preferences.removeStoredValue(it) }
  }

  override fun mostRecentlySentKey(resource: String): String {
    // For resource "orders" this yields "most_recently_sent_orders", the shape getPaginationTokens
    // matches on.
    return "$MOST_RECENTLY_SENT_PREFIX$resource"
  }

  override fun resourceSchemaVersionKey(resource: String): String {
    return "$RESOURCE_SCHEMA_VERSION$resource"
  }

  private fun getPaginationTokens(): List<String> =
    preferences.getAllKeys().filter { it.contains(MOST_RECENTLY_SENT_PREFIX) }

  companion object {
    private const val MOST_RECENTLY_SENT_PREFIX = "most_recently_sent_"
    private const val RESOURCE_SCHEMA_VERSION = "resource_schema_version_for_"
  }

}
