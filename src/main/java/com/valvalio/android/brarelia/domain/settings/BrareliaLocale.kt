package com.valvalio.android.brarelia.domain.settings

import java.util.Locale

/**
 * The locales the app supports; each pairs an English locale with the country code the server
 * uses for it.
 */
enum class BrareliaLocale(val locale: Locale) {
    UnitedStates(Locale.US),
    CanadaEnglish(Locale.CANADA),
    UnitedKingdom(Locale.UK),
    Australia(Locale("en", "AU"));

    val countryCode: String
        get() = locale.country

    companion object {
        /** Matches by country, so any language of a supported country maps to its entry; else null. */
        fun fromSystemLocale(locale: Locale): BrareliaLocale? =
            values().firstOrNull { it.locale.country.equals(locale.country, ignoreCase = true) }
    }
}
