/*
 * Carries a time zone offset, held as a string, for the session.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class UserSessionSettings(val timeZoneOffset: String)
