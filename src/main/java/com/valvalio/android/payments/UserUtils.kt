/*
 * Counts whole calendar days from an account's creation time to the system clock.
 */
package com.valvalio.android.payments

import com.valvalio.android.brarelia.infrastructure.time.WallClock
import org.joda.time.DateTime
import org.joda.time.Days

object UserUtils {

    fun getAccountAge(createdAt: DateTime): Int {
        val wallClock = DefaultWallClock()
        // Both ends are cut to midnight, so 23:00 yesterday to 01:00 today gives 1.
        return Days.daysBetween(createdAt.withTimeAtStartOfDay(),
            DateTime(wallClock.now()).withTimeAtStartOfDay())
            .days
    }

    class DefaultWallClock : WallClock {
        override fun now(): Long {
            return System.currentTimeMillis()
        }
    }
}
