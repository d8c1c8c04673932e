package com.valvalio.android.brarelia.domain.base

/**
 * Can be implemented by different types of storage e.g. SharedPreferences/DB.
 */
interface KeyValueStore<T> {
    fun save(key: Int, obj: T)

    /**
     * The in-memory store returns null for keys never saved or removed.
     */
    fun retrieve(key: Int): T?

    fun remove(key: Int)
}
