/*
 * Stores values in a map keyed by Int; saving an existing key overwrites it, missing keys retrieve
 * null.
 */
package com.valvalio.android.brarelia.domain.base

open class InMemoryKeyValueStore<T>: KeyValueStore<T> {
    var things = mutableMapOf<Int, T>()

    override fun save(key: Int, obj: T) {
        things[key] = obj
    }

    override fun retrieve(key: Int): T? {
        return things[key]
    }

    override fun remove(key: Int) {
        things.remove(key)
    }
}
