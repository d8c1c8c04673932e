/*
 * Adds extension functions on PreferenceStore that return ReadWriteProperty delegates, so a
 * property declared `by store.storedString(key, default)` reads or writes its key on every access.
 * The abstract base holds the store, key and default, and forwards getValue and setValue to two
 * hooks. The String and Long subclasses implement those hooks with the store's typed getter and
 * setter. Unlike DelegatedPreference, the type is fixed when the delegate is made rather than
 * tested at runtime, so a nullable T with a null default or null assignment is accepted.
 */
package com.valvalio.android.brarelia.infrastructure.storage

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object PreferenceStorageDelegates {

    /**
     * A nullable T passes null straight to the store's setter and lets the store's getter return a
     * null default.
     */
    fun <T: String?> PreferenceStore.storedString(key: String, defaultValue: T) : ReadWriteProperty<Any?, T> = PreferenceStorageStringProperty(this, key, defaultValue)
    fun <T: Long?> PreferenceStore.storedLong(key: String, defaultValue: T) : ReadWriteProperty<Any?, T> = PreferenceStorageLongProperty(this, key, defaultValue)

    private class PreferenceStorageStringProperty<T : String?>(localStore: PreferenceStore, key: String, defaultValue: T) : PreferenceStorageBackedParam<T>(localStore, key, defaultValue){
        override fun retrieveParameter(key: String, defaultValue: T): T {
            @Suppress("UNCHECKED_CAST")
            return localStore.getString(key, defaultValue) as T
        }

        override fun storeParameter(key: String, valueToStore: T) {
            localStore.setString(key, valueToStore)
        }
    }

    private class PreferenceStorageLongProperty<T : Long?>(localStore: PreferenceStore, key: String, defaultValue: T) : PreferenceStorageBackedParam<T>(localStore, key, defaultValue){
        override fun retrieveParameter(key: String, defaultValue: T): T {
            @Suppress("UNCHECKED_CAST")
            return localStore.getLong(key, defaultValue) as T
        }

        override fun storeParameter(key: String, valueToStore: T) {
            localStore.setLong(key, valueToStore)
        }
    }

    private abstract class PreferenceStorageBackedParam<T>(protected val localStore: PreferenceStore, private val key: String, private val defaultValue: T): ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T {
            return retrieveParameter(key, defaultValue)
        }
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            storeParameter(key, value)
        }

        abstract fun retrieveParameter(key: String, defaultValue: T) : T
        abstract fun storeParameter(key: String, valueToStore: T)
    }
}
