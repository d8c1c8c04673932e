/*
 * Carries the user's locale, held as a plain string, for settings.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class UserSettingParameters(val locale: String)
