/*
 * Keeps every constructed TimestampedCache in a list so invalidateAll can clear them in one call.
 */
package com.valvalio.android.brarelia.domain.base

object TimestampedCacheUtil {
    private val cacheObjects = mutableListOf<TimestampedCache<*>>()

    fun <T> add(timestampedCache: TimestampedCache<T>) {
        cacheObjects.add(timestampedCache)
    }

    operator fun invoke() = this

    fun invalidateAll() {
        cacheObjects.forEach { it.invalidate() }
    }
}
