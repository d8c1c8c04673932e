/*
 * Decides whether the PayPal intro carousel may appear, using a show count and a last-shown
 * timestamp read from PreferenceStore.
 */
package com.valvalio.android.brarelia.utils

import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import org.joda.time.DateTime
import org.joda.time.Days

object PayPalCarouselUtils {
    /**
     * Utilized to make sure we show the PayPal Introduction Screen at an appropriate frequency
     */
    fun shouldShowPayPalIntroCarousel(preferenceStore: PreferenceStore): Boolean {
        val numTimesCarouselShown = preferenceStore.getInt("PAYPAL_CAROUSEL_SHOWN_COUNT", 0)
        val lastCarouselShownSaved = preferenceStore.getLong(
            "PAYPAL_CAROUSEL_LAST_SHOWN_DATE",
            0L
        )
        val daysFromLast =
            Days.daysBetween(DateTime(lastCarouselShownSaved), DateTime.now())

        // The default 0L makes the last date the epoch, so a never-shown carousel passes the day
        // test. A count of 3 and 8 days since the last showing gives true; a count of 4 gives
        // false.
        return numTimesCarouselShown?.let {
            it < 4 && daysFromLast.days > 7
        } ?: false
    }
}
