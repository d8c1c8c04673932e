/*
 * The key-value preference contract used by the delegates. Getters take a default for absent keys,
 * setters accept null, and initialize does nothing unless an implementation overrides it.
 */
package com.valvalio.android.brarelia.infrastructure.storage

interface PreferenceStore {
    fun initialize() {}
    fun getAllKeys(): Set<@JvmSuppressWildcards String>
    fun getString(key: String, defaultValue: String?): String?
    fun getInt(key: String, defaultValue: Int?): Int?
    fun getLong(key: String, defaultValue: Long?): Long?
    fun getBoolean(key: String, defaultValue: Boolean?): Boolean?
    fun setString(key: String, value: String?)
    fun setInt(key: String, value: Int?)
    fun setLong(key: String, value: Long?)
    fun setBoolean(key: String, value: Boolean?)
    fun hasStoredValue(key: String): Boolean
    fun removeStoredValue(key: String)
    fun clearAllPreferences()
}
