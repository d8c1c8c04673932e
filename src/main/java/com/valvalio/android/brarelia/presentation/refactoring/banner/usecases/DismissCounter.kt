/*
 * Tracks how often and when a banner was dismissed, under two preference keys built from the given
 * key, and decides whether it may show again. dismiss writes both values, shouldShow and
 * dismissedToday read them, and migrateLegacyDismissKeys moves values stored under older keys into
 * the new ones.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases

import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import com.valvalio.android.brarelia.lib.daysAfter
import com.valvalio.android.brarelia.lib.isToday

import org.joda.time.DateTime

class DismissCounter(
    private val preferenceStore: PreferenceStore,
    private val wallClock: WallClock,
    private val maxDismissCount: Int,
    key: String
) {

    private val keyDismissCount = "${key}_dismissed_count"
    private val keyLastDismissed = "${key}_last_dismissed"

    private fun lastDismissed(): DateTime = preferenceStore
        .run {
            // With no stored timestamp this falls back to one year before the system time, not the
            // wallClock time.
            if (hasStoredValue(keyLastDismissed)) DateTime.parse(
                getString(
                    keyLastDismissed,
                    DateTime(0L).toString()
                )
            )
            else DateTime().minusYears(1)
        }

    private fun dismissCount(): Int = preferenceStore.getInt(keyDismissCount, 0) ?: 0

    fun dismiss() {
        // Read-modify-write: a stored count of 2 becomes 3, and the timestamp comes from
        // wallClock.
        preferenceStore.setInt(keyDismissCount, dismissCount() + 1)
        preferenceStore.setString(keyLastDismissed, DateTime(wallClock.now()).toString())
    }

    fun shouldShow(): Boolean {
        // With maxDismissCount 3, counts 0 to 2 allow showing and 3 hides the banner; the last
        // condition reads a fixed key that is the same for every instance.
        return dismissCount() < maxDismissCount &&
               lastDismissed().daysAfter(1, wallClock.now()) &&
               preferenceStore.getBoolean("brarelia_rewards_settings_is_dismissed", false) == false
    }

    fun dismissedToday(): Boolean {
        return dismissCount() > 0 && lastDismissed().isToday()
    }

    /**
     * Each legacy value is moved only when present: an empty string or a count of -1 means absent.
     */
    fun migrateLegacyDismissKeys(legacyLastDismissedKey: String, legacyDismissedCountKey: String) {
        preferenceStore.getString(legacyLastDismissedKey, "")
            .let { lastDismissed ->
                if (!lastDismissed.isNullOrEmpty()) {
                    preferenceStore.removeStoredValue(legacyLastDismissedKey)
                    preferenceStore.setString(keyLastDismissed, lastDismissed)
                }
            }
        preferenceStore.getInt(legacyDismissedCountKey, -1)
            .let { countDismissed ->
                if (countDismissed != -1) {
                    preferenceStore.removeStoredValue(legacyDismissedCountKey)
                    preferenceStore.setInt(keyDismissCount, countDismissed)
                }
            }
    }
}
