/*
 * Backs a property with one PreferenceStore key through Kotlin's `by` delegation. Each read and
 * write goes through a type switch that picks the store's matching Long, String, Int or Boolean
 * accessor.
 */
package com.valvalio.android.brarelia.infrastructure.storage

import kotlin.reflect.KProperty

class DelegatedPreference<T>(private val preferenceStore: PreferenceStore, private val key: String, private val defaultValue: T) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = findPreferences(key, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = savePreference(key, value)

    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    private fun findPreferences(key: String, default: T): T {
        // The accessor is chosen from the default's runtime type. A null default, or any other
        // type such as Float, therefore throws IllegalArgumentException on every read.
        val result: Any? = when (default) {
            is Long -> preferenceStore.getLong(key, default)
            is String -> preferenceStore.getString(key, default)
            is Int -> preferenceStore.getInt(key, default)
            is Boolean -> preferenceStore.getBoolean(key, default)
            else -> throw IllegalArgumentException()
        }
        return result as T
    }

    @Suppress("UNCHECKED_CAST")
    private fun savePreference(key: String, value: T) {
        // Here the type comes from the value being written. Assigning null therefore throws
        // instead of removing the key.
        when (value) {
            is Long -> preferenceStore.setLong(key, value)
            is String -> preferenceStore.setString(key, value)
            is Int -> preferenceStore.setInt(key, value)
            is Boolean -> preferenceStore.setBoolean(key, value)
            else -> throw IllegalArgumentException()
        }
    }
}
