/*
 * Holds one value with the time it was last set; reads return null once the value is null or older
 * than expiryInMillis. Each instance registers itself with TimestampedCacheUtil when constructed.
 */
package com.valvalio.android.brarelia.domain.base

import org.joda.time.Instant

class TimestampedCache<T: Any?>( private val expiryInMillis: Long ) {
    private var timestamp: Instant? = null
    var data: T? = null                 // reads as null when unset or expired
        get() = if ( isValid(field) ) { field } else { null }
        set(value) {
            timestamp = Instant.now()
            field = value
        }

    fun expired(): Boolean = timestamp?.let{
                Instant.now().isAfter(
                it.plus(expiryInMillis)
        )
    } ?: false

    fun invalidate() {
        // The data setter stamps the current time, so timestamp must be cleared after it.
        data = null; timestamp = null
    }

    init {
        TimestampedCacheUtil.add(this)
    }

    override fun toString(): String = "data: $data, ts: ${timestamp?.toDateTime()}"
}

private fun <T> TimestampedCache<T>.isValid(data: T?): Boolean = if ( data == null ) {
    false
} else {
    expired().not()
}
